/*
 * Controls page loads in the tips WebView. A load whose URL SessionInfo treats as neither a link
 * nor a web URL is stopped and logged. The loading image is shown at start and hidden at finish,
 * and a load error hides the progress bar and loads the portal error page. Each finished page
 * calls session.initCookies and ignores its result.
 */
package com.drasator.trafficbox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cx.cm.config.PortalUrls;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.SessionInfo;

class TrafficTipsWebViewClient extends WebViewClient {
	final TrafficTipsActivity activity;

	TrafficTipsWebViewClient(TrafficTipsActivity trafficTipsActivity) {
		activity = trafficTipsActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.session.initCookies(activity);
		activity.loadingGif.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!SessionInfo.isLinkUrl(url) && !SessionInfo.isWebUrl(url)) {
			view.stopLoading();
			LogUtil.logInfoString("url test", "url invalid", url);
		}
		super.onPageStarted(view, url, favicon);
		activity.loadingGif.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.progressBar.setVisibility(View.GONE);
		view.loadUrl(PortalUrls.accountReceivedErrorPage);
	}
}
