/*
 * Closes the time dialog by cancelling whatever SettingsActivity3.dialog holds when clicked.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

class CancelTimeClickListener implements OnClickListener {

	final SettingsActivity3 activity;
	CancelTimeClickListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.cancel();
	}
	
}
