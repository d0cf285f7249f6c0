/*
 * Closes the tag dialog by cancelling the dialog currently stored in SettingsActivity3.dialog.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

class CancelTagClickListener implements OnClickListener {
	
	final SettingsActivity3 activity;
	
	CancelTagClickListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.cancel();
	}

}
