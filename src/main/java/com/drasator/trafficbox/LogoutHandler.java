/*
 * Applies LogoutCallback's codes to the logout activity: 1 shows the loading animation, 0 hides it
 * and reports whether logout succeeded, and the negative codes hide it and toast a network error.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cx.cm.util.ToastUtil;

class LogoutHandler extends Handler {
	final LogoutActivity activity;

	LogoutHandler(LogoutActivity logoutActivity) {
		this.activity = logoutActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.loadingGif.setVisibility(View.VISIBLE);
			break;
		case 0:
			activity.loadingGif.setVisibility(View.GONE);
			// With no account, code 0 only hides the loading animation.
			if (activity.account != null) {
				String responseMessage = "";
				// The outcome comes from initCookies, not the response: true toasts and shows
				// 注销成功, false 注销失败, and both then show the cookie after a newline, e.g. "\nnull"
				// when getCookie returns null.
				if (activity.account.initCookies(activity)) {
					responseMessage = new StringBuilder(responseMessage).append("注销成功").toString();
					ToastUtil.showMessage(activity, responseMessage);
				} else {
					responseMessage = new StringBuilder(responseMessage).append("注销失败").toString();
					ToastUtil.showMessage(activity, responseMessage);
				}
				activity.statusText.setText(responseMessage);
				activity.accountText.setText("\n" + activity.account.getCookie());
			}
			break;
		case 2:
			activity.loadingGif.setVisibility(View.GONE);
			break;
		// Errors hide the loading view and show a message; statusText and accountText are left
		// unchanged.
		case -1:
			activity.loadingGif.setVisibility(View.GONE);
			ToastUtil.showMessage(activity, "网络故障");
			break;
		case -2:
			activity.loadingGif.setVisibility(View.GONE);
			ToastUtil.showMessage(activity, "连接中断");
			break;
		case -3:
			activity.loadingGif.setVisibility(View.GONE);
			ToastUtil.showMessage(activity, "网址有误");
			break;
		}
	}

}
