/*
 * Drives the tips activity's status and loading views from the WebView's page events, stopping
 * pages whose URL SessionInfo.isWebUrl rejects and loading the portal error page when a load
 * fails.
 */
package com.drasator.trafficbox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cx.cm.config.PortalUrls;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.SessionInfo;

class LoginTipsWebViewClient extends WebViewClient {
	final LoginTipsActivity activity;

	LoginTipsWebViewClient(LoginTipsActivity tipsActivity) {
		this.activity = tipsActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The status text is cleared only when initCookies returns false; the loading animation is
		// hidden either way.
		if (!activity.account.initCookies(activity)) {
			activity.statusText.setText("");
		}
		activity.loadingGif.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A rejected URL is stopped and logged, but super still runs and the loading animation is
		// still shown.
		if (!SessionInfo.isWebUrl(url)) {
			view.stopLoading();
			LogUtil.logInfoString("url test", "url invalid", url);
		}
		super.onPageStarted(view, url, favicon);
		activity.loadingGif.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.progressBar.setVisibility(View.GONE);
		view.loadUrl(PortalUrls.accountReceivedErrorPage);
	}
}
