/*
 * Cancels the activity's progress dialog only when one exists and is showing, so it does nothing
 * if no dialog was created or it is already closed.
 */
package com.drasator.trafficbox;

class DismissProgressRunnable implements Runnable {

	final IntelligentAdaptorActivity activity;

	DismissProgressRunnable(IntelligentAdaptorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
			activity.progressDialog.cancel();
		}
	}
}
