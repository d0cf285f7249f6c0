/*
 * Click listener that cancels the single dialog it was built with; the help dialog uses it for its
 * close button.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	final HelpItemClickListener parent;
	private final Dialog dialog;

	DialogCloseListener(HelpItemClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.cancel();
	}
}
