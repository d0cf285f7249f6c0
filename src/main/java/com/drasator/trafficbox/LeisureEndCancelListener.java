/*
 * Cancel button listener that holds the settings activity and acts only on its shared dialog
 * field, whichever dialog that is at the moment.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

class LeisureEndCancelListener implements OnClickListener {

	final SettingsActivity3 activity;
	LeisureEndCancelListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Closes the shared dialog without changing any setting.
		activity.dialog.cancel();
	}

}
