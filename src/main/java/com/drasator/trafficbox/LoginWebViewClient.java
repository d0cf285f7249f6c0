/*
 * Links LoginActivity's WebView page events to its session and UI. When a page starts, it stops
 * loading any URL that SessionInfo accepts as neither a link nor a web URL, and it shows the
 * spinner. When a page finishes, it checks the session cookies, sets the title, shows the cookie
 * and hides the spinner. A load error hides the progress bar and loads the portal's error page.
 */
package com.drasator.trafficbox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cx.cm.config.PortalUrls;
import com.cx.cm.log.LogUtil;
import com.cx.cm.model.SessionInfo;

class LoginWebViewClient extends WebViewClient {

	final LoginActivity activity;

	LoginWebViewClient(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.session.initCookies(activity)) {
			activity.titleText.setText("登录成功");
			// After a successful login, any page outside the account asset directory that is
			// neither a link nor a web URL is replaced by the login success page.
			if (!url.startsWith(PortalUrls.accountAssetDir) && !SessionInfo.isLinkUrl(url) && !SessionInfo.isWebUrl(url)) {
				view.loadUrl(PortalUrls.accountLoginSuccessPage);
			}
		} else {
			activity.titleText.setText("登录");
		}
		String cookie = activity.session.getCookie();
		// Shows the literal text null instead of leaving the tips empty when there is no cookie.
		activity.tipsText.setText(cookie != null ? cookie : "null");
		// 隐藏刷新
		activity.gifView.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!SessionInfo.isLinkUrl(url) && !SessionInfo.isWebUrl(url)) {
			view.stopLoading();
			LogUtil.logInfoString("url test", "url invalid", url);
		}
		super.onPageStarted(view, url, favicon);
		// 显示刷新
		activity.gifView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.progressBar.setVisibility(View.GONE);
		view.loadUrl(PortalUrls.accountReceivedErrorPage);
	}
}
