/*
 * Click handler that cancels the given dialog first and then calls postStep(3) on the activity.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.view.View;

class CancelAndSwitchClickListener implements View.OnClickListener {

	final IntelligentAdaptorActivity activity;
	private final Dialog dialog;

	CancelAndSwitchClickListener(IntelligentAdaptorActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.postStep(3);
	}

}
