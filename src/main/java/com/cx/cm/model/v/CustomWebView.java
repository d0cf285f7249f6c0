/*
 * WebView that replaces the default user agent in every constructor with one fixed mobile browser
 * string, so pages see the same user agent whatever the device.
 */
package com.cx.cm.model.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CustomWebView extends WebView {

	public CustomWebView(Context context) {
		super(context);
		this.configureUserAgent();
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.configureUserAgent();
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.configureUserAgent();
	}

	@SuppressLint("NewApi")
	public CustomWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		this.configureUserAgent();
	}

	/**
	 * setUserAgentString replaces the whole agent, so nothing from the device's default string is
	 * kept.
	 */
	private void configureUserAgent() {
		WebSettings webSettings = getSettings();
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.3; zh-cn) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
	}
	
}
