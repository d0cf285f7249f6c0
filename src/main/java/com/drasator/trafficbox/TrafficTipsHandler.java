/*
 * Updates the traffic tips screen from TrafficTipsCallback's codes. Code 1 shows the loading
 * image, 2 shows the status text, and negative codes toast a network error. Code 0 parses the JSON
 * reply only when session.initCookies returns false, toasts success or failure, and writes the
 * text and the session cookie to the status text.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.cx.cm.util.ToastUtil;

class TrafficTipsHandler extends Handler {
	final TrafficTipsActivity activity;

	TrafficTipsHandler(TrafficTipsActivity trafficTipsActivity) {
		activity = trafficTipsActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String url = (String) msg.obj;
			activity.loadingGif.setVisibility(View.GONE);
			activity.statusText.setVisibility(View.VISIBLE);
			if (activity.session != null) {
				if (!activity.session.initCookies(activity)) {
					try {
						// Malformed JSON, or a missing data, message, success or chance key,
						// throws JSONException; it is only printed, and no toast appears.
						JSONObject jo = new JSONObject(url);
						if (jo != null) {
							JSONObject joMessage = jo.getJSONObject("data");
							if (joMessage != null) {
								JSONObject msgo = joMessage
										.getJSONObject("message");
								boolean result = jo.getBoolean("success");
								int countTips = msgo.getInt("chance");

								// For example, chance 0 with success true appends "0:true" plus
								// the success text and toasts success, while chance 2 appends
								// "2:true" and toasts failure.
								url += countTips + ":" + result;
								if (countTips == 0 && result) {
									url += "领取成功";
									ToastUtil.showMessage(activity, "领取成功");
								} else {
									ToastUtil.showMessage(activity, "领取失败");
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showMessage(activity, "领取失败");
				}
			}
			activity.statusText.setText(url + "\n" + activity.session.getCookie());
			break;
		case 1:
			activity.loadingGif.setVisibility(View.VISIBLE);
			activity.statusText.setVisibility(View.GONE);
			break;
		case 2:
			activity.loadingGif.setVisibility(View.GONE);
			activity.statusText.setVisibility(View.VISIBLE);
			break;
		case -3:
			ToastUtil.showMessage(activity, "网址有误");
			break;
		case -2:
			ToastUtil.showMessage(activity, "连接中断");
			break;
		case -1:
			ToastUtil.showMessage(activity, "网络故障");
			break;
		}
	}
}
