package com.drasator.trafficbox;

/**
 * When run, posts a HideViewRunnable on the activity's handler so the GIF view is hidden 250 ms
 * later.
 */
class DelayedHideRunnable implements Runnable {

	final RecommendActivity activity;
	
	DelayedHideRunnable(final RecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.postDelayed(new HideViewRunnable(this), 250);
	}

}
