package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Finishes RecommendActivity when the view is clicked.
 */
class FinishClickListener2 implements OnClickListener{

	final RecommendActivity activity;
	
	FinishClickListener2(final RecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
