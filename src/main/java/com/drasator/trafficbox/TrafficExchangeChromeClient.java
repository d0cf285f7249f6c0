/*
 * Shows WebView load progress on the traffic exchange activity's progress bar: below 100 it is
 * shown at that value, and at 100 it is hidden.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TrafficExchangeChromeClient extends WebChromeClient {
	final TrafficExchangeActivity activity;
	TrafficExchangeChromeClient(TrafficExchangeActivity trafficExchangeActivity) {
		activity = trafficExchangeActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress < 100) {
			// Visibility is set only when it differs, so each progress step just updates the
			// value.
			if (activity.progressBar.getVisibility() != View.VISIBLE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
