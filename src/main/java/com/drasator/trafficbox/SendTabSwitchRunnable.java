/*
 * Replaces whatever the activity's tab container holds with a newly inflated tab_main3 view and
 * stores it as contentView. It sends the clicks of its send-data and SMS-listener buttons to the
 * activity itself, then highlights the tab at the given position. Each run builds a new view, so
 * no earlier view state carries over.
 */
package com.drasator.trafficbox;

import android.view.LayoutInflater;
import android.view.View;

class SendTabSwitchRunnable implements Runnable {
	final IntelligentAdaptorActivity activity;
	private final int position;

	SendTabSwitchRunnable(IntelligentAdaptorActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		if (activity.tabContainer.getChildCount() > 0) {
			activity.tabContainer.removeAllViews();
		}
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		activity.contentView = layoutInflater.inflate(R.layout.tab_main3, null);
		activity.tabContainer.addView(activity.contentView);
		View sendDataButton = activity.contentView.findViewById(R.id.senddata_btn);
		sendDataButton.setOnClickListener(activity);
		View smsListenerButton = activity.contentView.findViewById(R.id.smslistener_btn);
		smsListenerButton.setOnClickListener(activity);
		activity.highlightTab(position);
	}
}
