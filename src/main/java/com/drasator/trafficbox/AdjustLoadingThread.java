/*
 * Starts the loading sequence by posting message 0 to the activity's handler 200 ms later; the
 * thread does nothing else.
 */
package com.drasator.trafficbox;

import android.os.Message;

class AdjustLoadingThread extends Thread {

	final AdjustLoadingActivity activity;

	AdjustLoadingThread(AdjustLoadingActivity adjustLoadingActivity) {
		this.activity = adjustLoadingActivity;
	}

	@Override
	public void run() {
		Message m = activity.handler.obtainMessage();
		m.what = 0;
		activity.handler.sendMessageDelayed(m, 200);
	}
}
