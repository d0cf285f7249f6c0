/*
 * Runs AccountActivity.loadAccountInfo on its own thread once started, off the caller's thread.
 */
package com.drasator.trafficbox;

class AccountRefreshThread extends Thread {
	final AccountActivity activity;
	AccountRefreshThread(final AccountActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.loadAccountInfo();
	}
}
