/*
 * Runs queryDatabase on its own thread once started.
 */
package com.drasator.trafficbox;

class AdminRefreshThread extends Thread {
	final AdminActivity activity;
	AdminRefreshThread(AdminActivity adminActivity) {
		activity = adminActivity;
	}

	@Override
	public void run() {
		activity.queryDatabase();
	}
}
