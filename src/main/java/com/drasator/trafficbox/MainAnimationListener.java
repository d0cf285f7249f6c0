/*
 * Completes a main-screen animation: when it ends, the activity's account adapter is optionally
 * refreshed, then finishAnimation receives the animated view.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.animation.Animation;

class MainAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;
	private final boolean notifyAdapter;
	private final View view;

	MainAnimationListener(MainActivity mainActivity, boolean notifyState, View viewParam) {
		this.activity = mainActivity;
		this.notifyAdapter = notifyState;
		this.view = viewParam;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The adapter is refreshed only when the constructor flag was true and the adapter exists;
		// finishAnimation runs in every case.
		if (notifyAdapter && activity.accountAdapter != null) {
			activity.accountAdapter.notifyDataSetChanged();
		}
		activity.finishAnimation(view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
