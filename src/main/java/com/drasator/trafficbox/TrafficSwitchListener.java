package com.drasator.trafficbox;

import com.cx.cm.listener.DefaultListener;

/**
 * When the traffic switch reports ready, applyVisibility is called on each of the three traffic
 * rows so each one reapplies whether it is shown.
 */
class TrafficSwitchListener extends DefaultListener {

	final SettingsActivity3 activity;
	TrafficSwitchListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReady() {
		super.onReady();
		this.activity.trafficRowA.applyVisibility();
		activity.usedTrafficRow.applyVisibility();
		activity.remainTrafficRow.applyVisibility();
	}
}
