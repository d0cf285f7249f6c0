/*
 * Rebuilds the tab area of IntelligentAdaptorActivity for one tab. It empties tabContainer,
 * inflates tab_main1, stores its root in the shared activity.contentView and attaches it, points
 * both buttons at the activity's own click handler, and marks position as selected last.
 * activity.contentView is also assigned by the other tab runnables, so after run() it refers to
 * this layout.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Swaps the tab content for tab_main1, sends clicks on its two buttons to the activity, then
 * highlights the tab at position.
 */
class QueryTabSwitchRunnable implements Runnable {

	final IntelligentAdaptorActivity activity;
	private final int position;

	QueryTabSwitchRunnable(IntelligentAdaptorActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		// Old content is cleared first, so the container holds only one content view.
		if (activity.tabContainer.getChildCount() > 0) {
			// removeAllViews is skipped when the container is already empty.
			activity.tabContainer.removeAllViews();
		}
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		// With a null root, inflate does not apply the layout root's own layout params; addView
		// then adds the view with the container's defaults.
		activity.contentView = layoutInflater.inflate(R.layout.tab_main1, null);
		activity.tabContainer.addView(activity.contentView);
		View checkFluxButton = activity.contentView.findViewById(R.id.check_flux_btn);
		// The activity receives clicks from both buttons and can tell them apart only by the
		// clicked view.
		checkFluxButton.setOnClickListener(activity);
		View checkPackageButton = activity.contentView.findViewById(R.id.check_package_btn);
		checkPackageButton.setOnClickListener(activity);
		// The highlight is applied only after the new content is in the container.
		activity.highlightTab(position);
	}
}
