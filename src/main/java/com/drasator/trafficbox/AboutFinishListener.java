/*
 * Click listener that finishes the AboutActivity it holds, which closes that screen when a bound
 * view is tapped.
 */
package com.drasator.trafficbox;

import android.view.View;

class AboutFinishListener implements View.OnClickListener {
	
	final AboutActivity activity;
	
	AboutFinishListener(final AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
