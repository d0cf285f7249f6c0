/*
 * Applies the codes that LoginCallback posts. Code 1 shows the gifView spinner, and 2, 0 and the
 * negative codes hide it. The negative codes also toast a network, connection or URL error, and 0
 * reports the login result. Any other code is ignored.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cx.cm.util.ToastUtil;

class LoginMessageHandler extends Handler {
	final LoginActivity activity;

	LoginMessageHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 显示刷新
			activity.gifView.setVisibility(View.VISIBLE);
			break;

		case 2:
			// 隐藏刷新
			activity.gifView.setVisibility(View.GONE);
			break;

		case -1:
			// 隐藏刷新
			activity.gifView.setVisibility(View.GONE);
			// 错误
			ToastUtil.showMessage(activity, "网络故障");
			break;

		case -2:
			// 隐藏刷新
			activity.gifView.setVisibility(View.GONE);
			// 错误
			ToastUtil.showMessage(activity, "连接中断");
			break;

		case -3:
			// 隐藏刷新
			activity.gifView.setVisibility(View.GONE);
			// 错误
			ToastUtil.showMessage(activity, "网址有误");
			break;

		case 0:
			// 隐藏刷新
			activity.gifView.setVisibility(View.GONE);
			// 收到响应
			if (activity.session != null) {
				// A false result from initCookies counts as a successful login here, as in the
				// other login checks, and the session cookie is shown in either case.
				if (!activity.session.initCookies(activity)) {
					ToastUtil.showMessage(activity, "登录成功");
				} else {
					ToastUtil.showMessage(activity, "登录失败：用户名或密码有误");
				}
				activity.tipsText.setText(activity.session.getCookie());
			}
			break;
		}
	}
}
