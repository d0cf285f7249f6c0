/*
 * Click handler that finishes the RecommendActivity it was built with. It ignores which view was
 * clicked, so any close control can share it.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Finishes RecommendActivity when the view is clicked.
 */
class RecommendFinishClickListener implements OnClickListener{

	final RecommendActivity activity;
	
	RecommendFinishClickListener(final RecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
