/*
 * Shows the sign-in screen's loading animation from page start to page finish. When a load fails,
 * the WebView is sent to PortalUrls.accountReceivedErrorPage instead of the failed page.
 */
package com.drasator.trafficbox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cx.cm.config.PortalUrls;

class SignInWebViewClient extends WebViewClient {

    final SignInActivity activity;

    SignInWebViewClient(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingGif.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingGif.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // super is not called here; loading the error page fires its own start and finish
        // callbacks, so the animation covers that load too.
        view.loadUrl(PortalUrls.accountReceivedErrorPage);
    }
}
