/*
 * Controls the traffic exchange WebView. A load whose URL is neither a download nor a market URL
 * is stopped at start. The loading image is shown at start and hidden at finish, and a load error
 * switches to the portal error page. After each finished page, a false result from
 * carrierInfo.initCookies clears the status text.
 */
package com.drasator.trafficbox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cx.cm.config.PortalUrls;
import com.cx.cm.model.SessionInfo;

class TrafficExchangeWebViewClient extends WebViewClient {
	final TrafficExchangeActivity activity;

	TrafficExchangeWebViewClient(TrafficExchangeActivity trafficExchangeActivity) {
		activity = trafficExchangeActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.carrierInfo.initCookies(activity)) {
			activity.statusText.setText("");
		}
		activity.loadingGif.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!SessionInfo.isDownloadUrl(url) && !SessionInfo.isMarketUrl(url)) {
			view.stopLoading();
		}
		super.onPageStarted(view, url, favicon);
		activity.loadingGif.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.loadUrl(PortalUrls.accountReceivedErrorPage);
	}
}
