/*
 * Closes the dialog given at construction, then starts a sync and saves the database settings, in
 * that order. Any exception from these steps is written to the "settings" error file.
 */
package com.drasator.trafficbox;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.cx.cm.log.LogUtil;

class ConfirmClickListener implements OnClickListener {
	private final AlertDialog dialog;
	final SettingsActivity3 activity;
	ConfirmClickListener(final SettingsActivity3 activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		try {
			dialog.cancel();
			activity.startSync();
			activity.saveDatabaseSettings();
		} catch (Exception e) {
			LogUtil.writeErrorToFile("settings", e);
		}
	}

}
