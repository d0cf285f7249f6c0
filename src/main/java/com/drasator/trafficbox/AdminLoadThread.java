/*
 * Posts message 0 to the admin handler, which shows the loading image.
 */
package com.drasator.trafficbox;

import android.os.Message;

class AdminLoadThread extends Thread {
	final AdminActivity activity;
	AdminLoadThread(AdminActivity adminActivity) {
		activity = adminActivity;
	}

	@Override
	public void run() {
		Message m = new Message();
		m.what = 0;
		activity.handler.sendMessage(m);
	}
}
