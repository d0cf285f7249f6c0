/*
 * On click, cancels the dialog it was built with and does nothing else, so no step or field on the
 * activity changes.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

	final IntelligentAdaptorActivity activity;
	private final Dialog dialog;

	DialogCloseClickListener(IntelligentAdaptorActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
