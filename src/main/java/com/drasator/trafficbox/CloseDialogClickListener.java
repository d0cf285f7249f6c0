/*
 * Cancels the dialog that SettingsActivity3.dialog points to at click time.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

class CloseDialogClickListener implements OnClickListener {

	final SettingsActivity3 activity;
	
	CloseDialogClickListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.cancel();
	}

}
