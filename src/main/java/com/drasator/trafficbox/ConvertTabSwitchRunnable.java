/*
 * Runs with the activity and a tab position; it rebuilds the tab body each time and ends by
 * highlighting that position's tab.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Swaps the tab content for tab_main2 and sends clicks on its two conversion buttons to the
 * activity.
 */
class ConvertTabSwitchRunnable implements Runnable {

	final IntelligentAdaptorActivity activity;
	private final int position;

	ConvertTabSwitchRunnable(IntelligentAdaptorActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		// Clears the previous tab's view, so only this layout stays in the container.
		if (activity.tabContainer.getChildCount() > 0) {
			activity.tabContainer.removeAllViews();
		}
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		// Inflated with no parent, so the XML root's layout attributes are dropped and addView
		// applies default layout params.
		activity.contentView = layoutInflater.inflate(R.layout.tab_main2, null);
		activity.tabContainer.addView(activity.contentView);
		View data2fluxButton = activity.contentView.findViewById(R.id.data2flux_btn);
		// Both buttons share the activity as their listener.
		data2fluxButton.setOnClickListener(activity);
		View flux2dataButton = activity.contentView.findViewById(R.id.flux2data_btn);
		flux2dataButton.setOnClickListener(activity);
		activity.highlightTab(position);
	}
}
