/*
 * Posts message 1 to the admin handler, which rebuilds the list adapter and hides the loading
 * image.
 */
package com.drasator.trafficbox;

import android.os.Message;

class AdminNotifyThread extends Thread {
	final AdminActivity activity;
	AdminNotifyThread(AdminActivity adminActivity) {
		activity = adminActivity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
