/*
 * Calls the activity's loadTrafficData on its own thread, and any Exception is written to
 * LogUtil's error file rather than escaping run.
 */
package com.drasator.trafficbox;

import com.cx.cm.log.LogUtil;

class TrafficActivityThread extends Thread {

	final AppTrafficActivity activity;

	TrafficActivityThread(AppTrafficActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.loadTrafficData();
		} catch (final Exception e) {
			LogUtil.writeErrorToFile("", e);
		}
	}
};
