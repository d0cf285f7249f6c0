/*
 * Creates and shows a new indeterminate progress dialog that neither the back key nor an outside
 * tap can cancel, and stores it where DismissProgressRunnable and ResultReportRunnable close it.
 * It speaks a cue when the visible flag is set.
 */
package com.drasator.trafficbox;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {

	final IntelligentAdaptorActivity activity;

	ShowProgressRunnable(IntelligentAdaptorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage("正在处理...");
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.show();
		if (activity.visible) {
			activity.speakText("正在处理");
		}
	}
}
