/*
 * Shows account lookup progress in the activity's status text: code -1 sets a loading message, 0
 * the stored user name and phone joined by a tab, 1 a failure message.
 */
package com.drasator.trafficbox;

import android.os.Handler;
import android.os.Message;

class AccountInfoHandler extends Handler {
	final AccountActivity activity;

	AccountInfoHandler(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code leaves the status text unchanged.
		switch (msg.what) {
		case -1:
		{
			activity.statusText.setText("获取帐号信息...");
		}
			break;
		case 0:
		{
			activity.statusText.setText("" + activity.userName+"\t"+activity.userPhone);
		}
			break;
		case 1:
		{
			activity.statusText.setText("获取用户名失败, 未登录?");
		}
			break;
		}
	}
}
