/*
 * Mirrors WebView load progress on the tips activity's progress bar, showing it while loading and
 * hiding it once loading completes.
 */
package com.drasator.trafficbox;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoginTipsChromeClient extends WebChromeClient {
	final LoginTipsActivity activity;

	LoginTipsChromeClient(LoginTipsActivity tipsActivity) {
		this.activity = tipsActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// For example, 40 makes the bar visible with progress 40, while 100 hides it with GONE so
		// it takes no layout space.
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
