/*
 * Finishes the app traffic activity when the attached view is clicked.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

class AppTrafficCloseListener implements OnClickListener {
	final AppTrafficActivity activity;
	AppTrafficCloseListener(AppTrafficActivity appTrafficActivity) {
		activity = appTrafficActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
