/*
 * Works on AccountHelperActivity's views, so its loadingGif and progressBar must exist before the
 * first page loads.
 */
package com.drasator.trafficbox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loading GIF while the account help page loads and hides it when the page is done.
 */
class HelperWebViewClient extends WebViewClient {
	final AccountHelperActivity activity;

	HelperWebViewClient(AccountHelperActivity accountHelperActivity) {
		activity = accountHelperActivity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.loadingGif.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingGif.setVisibility(View.GONE);
		// The progress bar is only hidden here and never shown again, so it stays gone after the
		// first finished page.
		activity.progressBar.setVisibility(View.GONE);
	}
}
