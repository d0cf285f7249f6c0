package com.drasator.trafficbox;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * Dismiss listener for SettingsActivity3's dialogs. Its onDismiss is empty, so a dismissal
 * triggers no further work.
 */
class DismissListener implements OnDismissListener {

	final SettingsActivity3 activity;
	DismissListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
