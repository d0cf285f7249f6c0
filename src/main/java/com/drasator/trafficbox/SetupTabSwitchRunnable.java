/*
 * Replaces the tab container's content with a newly inflated tab_main4 view and stores it as
 * contentView. It routes its check-code and receiver buttons to the activity's own click handler
 * and highlights the given tab. contentView must be assigned before the button lookups, because
 * the buttons are found inside it.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;

class SetupTabSwitchRunnable implements Runnable {
	final IntelligentAdaptorActivity activity;
	private final int position;

	SetupTabSwitchRunnable(IntelligentAdaptorActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		if (activity.tabContainer.getChildCount() > 0) {
			activity.tabContainer.removeAllViews();
		}
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		activity.contentView = layoutInflater.inflate(R.layout.tab_main4, null);
		activity.tabContainer.addView(activity.contentView);
		View setCheckCodeButton = activity.contentView.findViewById(R.id.setcheckcode_btn);
		setCheckCodeButton.setOnClickListener(activity);
		View setReceiverButton = activity.contentView.findViewById(R.id.setreceiver_btn);
		setReceiverButton.setOnClickListener(activity);
		activity.highlightTab(position);
	}
}
