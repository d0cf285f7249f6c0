package com.drasator.trafficbox;

import android.view.View;

/**
 * Hides RecommendActivity's GIF view, reaching the activity through the DelayedHideRunnable that
 * posted it.
 */
class HideViewRunnable implements Runnable {

	final DelayedHideRunnable parent;
	
	HideViewRunnable(final DelayedHideRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.activity.gifView.setVisibility(View.GONE);
	}
	
}
