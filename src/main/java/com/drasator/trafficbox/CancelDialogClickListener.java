/*
 * Click listener that only cancels the dialog it was given; the activity it holds is not used.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	
	final AppTrafficActivity activity;
	
	private final Dialog dialog;
	
	CancelDialogClickListener(final AppTrafficActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
	
}
