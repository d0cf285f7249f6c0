/*
 * Click handler that closes the IntelligentAdaptorActivity by calling finish on it.
 */
package com.drasator.trafficbox;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final IntelligentAdaptorActivity activity;

	FinishClickListener(IntelligentAdaptorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
