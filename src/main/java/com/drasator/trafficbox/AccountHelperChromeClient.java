/*
 * Mirrors WebView load progress onto the account helper activity's progress bar: below 100 the bar
 * is shown at that value, and at 100 or more it is hidden.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AccountHelperChromeClient extends WebChromeClient {
	final AccountHelperActivity activity;
	AccountHelperChromeClient(AccountHelperActivity accountHelperActivity) {
		activity = accountHelperActivity;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress < 100) {
			// Visibility is set only when it differs, so repeated progress steps just update the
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
