/*
 * Cancels whatever dialog SettingsActivity3.dialog refers to at the moment of the click.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

class CancelPlanClickListener implements OnClickListener {

	final SettingsActivity3 activity;
	
	CancelPlanClickListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.cancel();
	}

}
