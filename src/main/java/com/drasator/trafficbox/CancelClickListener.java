/*
 * Cancels the AlertDialog handed in at construction, not the activity's shared dialog field, when
 * clicked.
 */
package com.drasator.trafficbox;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	private final AlertDialog dialog;
	final SettingsActivity3 activity;
	
	CancelClickListener(final SettingsActivity3 activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
