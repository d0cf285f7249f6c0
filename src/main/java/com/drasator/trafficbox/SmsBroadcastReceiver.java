/*
 * Handles the SMS actions it is registered for. For an incoming message, it clones the intent into
 * pickIntent, extracts the body through TrafficSmsParser, refreshes, queries the saved body, posts
 * step 2 and marks the shared AppConfig as active. A deliver action toasts success, and a rejected
 * action refreshes and may speak.
 */
package com.drasator.trafficbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cx.cm.core.AppConfig;
import com.cx.cm.trafficbox.data.TrafficSmsParser;
import com.cx.cm.util.ToastUtil;

class SmsBroadcastReceiver extends BroadcastReceiver {

	final IntelligentAdaptorActivity activity;

	SmsBroadcastReceiver(IntelligentAdaptorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			activity.pickIntent = (Intent) intent.clone();
			activity.smsBody = TrafficSmsParser.extractSmsBody(context, activity.pickIntent);
			activity.postRefresh();
			if (activity.visible) {
				activity.speakText("收到信息");
			}
			activity.querySavedBody();
			activity.postStep(2);

			AppConfig.getInstance().active = true;

			// Ends an ordered broadcast here, so lower-priority receivers do not get this message.
			abortBroadcast();
		} else if (intent.getAction().equals("android.provider.Telephony.SMS_DELIVER")) {
			ToastUtil.showMessage(activity, "发送成功");
		} else if (intent.getAction().equals("android.provider.Telephony.SMS_REJECTED")) {
			activity.postRefresh();
			if (activity.visible) {
				activity.speakText("拒绝发送");
			}
		}
	}
}
