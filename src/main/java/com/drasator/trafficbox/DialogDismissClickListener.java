/*
 * Closes its dialog through cancel rather than dismiss, so any cancel listener set on that dialog
 * also runs.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	final IntelligentAdaptorActivity activity;
	private final Dialog dialog;

	DialogDismissClickListener(IntelligentAdaptorActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
