/*
 * Web view client for the account screen that keeps browsing within a set of allowed pages and
 * blocks requests by keyword. The top bar is shown when a page starts and hidden when it finishes.
 * A page start on a URL outside the allowed strings loads the activity's tiebaUrl instead. Each
 * resource request is checked against blockedKeywords before the default handling runs.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class BdAccountWebViewClient extends WebViewClient {

	final BdAccountActivity activity;
	
	BdAccountWebViewClient(final BdAccountActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.topBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.topBar.setVisibility(View.VISIBLE);
		// A URL passes if it contains any of the listed strings, including the marker LLH. A page
		// on any other host triggers a load of tiebaUrl, and since that URL passes this check, the
		// redirect does not repeat.
		if (!url.contains(BdAccountActivity.tiebaUrl) &&
				!url.contains("http://wappass.baidu.com/passport/?logout&sid=")
					&& !url.contains("http://wappass.baidu.com/passport/?login")
					&& !url.contains("http://wappass.baidu.com/passport/?reg")
					&& !url.contains("http://tieba.baidu.com") 
					&& !url.contains("LLH")) {
			activity.webView.loadUrl(BdAccountActivity.tiebaUrl);
		}
	}

	// requests whose url contains a blocked keyword, in any common encoding, get an empty response
	@SuppressLint({
			"NewApi", "DefaultLocale"
	})
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// The URL and the encoded keywords are lowercased, so their escapes match in either case.
		String relurl = url.toLowerCase();
		// Each keyword is tried as plain text and percent-encoded in five charsets, so it matches
		// however the page encoded it. The first match ends the loop.
		for (int i = 0; i < BdAccountActivity.blockedKeywords.length; i++) {
			try {
				if (relurl.contains(BdAccountActivity.blockedKeywords[i])
						|| relurl.contains(URLEncoder.encode(
								BdAccountActivity.blockedKeywords[i], "UTF-8").toLowerCase())
						|| relurl.contains(URLEncoder.encode(
								BdAccountActivity.blockedKeywords[i], "GBK").toLowerCase())
						|| relurl.contains(URLEncoder.encode(
								BdAccountActivity.blockedKeywords[i], "GB2312").toLowerCase())
						|| relurl.contains(URLEncoder.encode(
								BdAccountActivity.blockedKeywords[i], "UTF-16").toLowerCase())
						|| relurl.contains(URLEncoder.encode(
								BdAccountActivity.blockedKeywords[i], "BIG5").toLowerCase())) {
					// Returning a non-null response makes the web view use it instead of fetching
					// the resource, and this response carries no data.
					return new WebResourceResponse(null, null, null);
				}
			} catch (UnsupportedEncodingException e) {
				Log.e(BdAccountActivity.TAG, e.getCause() + ":" + e.getMessage());
				// If the runtime does not support a charset, the request is blocked rather than
				// let through.
				return new WebResourceResponse(null, null, null);
			}
		}
		return super.shouldInterceptRequest(view, url);
	}
}
