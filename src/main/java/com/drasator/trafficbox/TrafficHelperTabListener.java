/*
 * Receives TabHost tab changes but acts on none of them; the TrafficHelper is only stored.
 */
package com.drasator.trafficbox;

import android.widget.TabHost;

class TrafficHelperTabListener implements TabHost.OnTabChangeListener {
	final TrafficHelper helper;
	TrafficHelperTabListener(TrafficHelper trafficHelper) {
		helper = trafficHelper;
	}
	@Override
	public void onTabChanged(String tabId) {
	}
}
