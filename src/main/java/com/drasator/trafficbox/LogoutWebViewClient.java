/*
 * Reflects logout state from the WebView's page events: each finished page rechecks the account
 * cookies, updates the status and cookie text and may redirect to the logout success page.
 * Non-http URLs are stopped when they start, and load errors switch to the portal error page.
 */
package com.drasator.trafficbox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cx.cm.config.PortalUrls;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.SessionInfo;

class LogoutWebViewClient extends WebViewClient {
	final LogoutActivity activity;

	LogoutWebViewClient(LogoutActivity logoutActivity) {
		this.activity = logoutActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.account.initCookies(activity)) {
			activity.statusText.setText("注销成功");
			// A successful check redirects any page that is neither under accountAssetDir nor an
			// http URL; pages matching either are left loaded.
			if (!(url.startsWith(PortalUrls.accountAssetDir) || SessionInfo.isHttpUrl(url))) {
				view.loadUrl(PortalUrls.accountLogoutSuccessPage);
			}
		} else {
			activity.statusText.setText("注销");
		}
		String cookie = activity.account.getCookie();
		activity.accountText.setText(cookie == null ? "null" : cookie);
		activity.loadingGif.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!SessionInfo.isHttpUrl(url)) {
			view.stopLoading();
			LogUtil.logInfoString("url test", "url invalid", url);
		}
		super.onPageStarted(view, url, favicon);
		activity.loadingGif.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadUrl(PortalUrls.accountReceivedErrorPage);
	}

}
