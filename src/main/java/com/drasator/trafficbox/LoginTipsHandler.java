/*
 * Applies the codes posted by LoginTipsCallback to the tips activity's views: 1 swaps the status
 * text for the loading animation, 0 shows the response and toasts the claim outcome, and negative
 * codes hide the animation and toast a network error. The outcome check reads the account cookies
 * first and parses the response JSON only afterwards.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.cx.cm.util.ToastUtil;

class LoginTipsHandler extends Handler {
	final LoginTipsActivity activity;

	LoginTipsHandler(LoginTipsActivity tipsActivity) {
		this.activity = tipsActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.statusText.setVisibility(View.GONE);
			activity.loadingGif.setVisibility(View.VISIBLE);
			break;
		case 0:
			String respMessage = (String) message.obj;
			activity.statusText.setVisibility(View.VISIBLE);
			activity.loadingGif.setVisibility(View.GONE);
			// The status shows the response, a newline, then the account cookie; a null response
			// or null account each append as "null", e.g. "{...}\nnull".
			activity.statusText.setText(new StringBuilder(String.valueOf(respMessage)).append("\n").append(activity.account == null ? null : activity.account.getCookie()).toString());
			if (activity.account != null) {
				boolean vaildCookie = activity.account.initCookies(activity);
				// The response is only parsed when the cookies could not be initialised
				if (vaildCookie) {
					ToastUtil.showMessage(activity, "领取失败");
					return;
				}
				// The claim succeeds only when top-level success is true and data.finish is at
				// least 1; a missing data object or field, or invalid JSON, throws JSONException,
				// which is only printed, so no toast appears.
				try {
					JSONObject jsonObject = new JSONObject(respMessage);
					if (jsonObject != null) {
						JSONObject dataJsonObject = jsonObject.getJSONObject("data");
						if (dataJsonObject != null) {
							boolean isSuccess = jsonObject.getBoolean("success");
							if (dataJsonObject.getInt("finish") >= 1 && isSuccess) {
								new StringBuilder(String.valueOf(respMessage)).append("领取成功").toString();
								ToastUtil.showMessage(activity, "领取成功");
							} else {
								ToastUtil.showMessage(activity, "领取失败");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			activity.statusText.setVisibility(View.VISIBLE);
			activity.loadingGif.setVisibility(View.GONE);
			break;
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
