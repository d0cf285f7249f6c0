/*
 * Drives LoginActivity's progress bar from WebView load progress. Below 100 it makes the bar
 * visible if needed and sets its value, for example 40 shows 40, and at 100 it hides the bar.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoginWebChromeClient extends WebChromeClient {

	final LoginActivity activity;

	LoginWebChromeClient(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress < 100) {
			if (activity.progressBar.getVisibility() != View.VISIBLE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
