/*
 * Wraps a Context and exposes only toString to JavaScript, which returns the fixed text
 * "JavascriptInterface".
 */
package com.cx.cm.model.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsBridge {

	private Context context;

	public JsBridge(Context context) {
		this.context = context;
	}
	
	@Override
	@JavascriptInterface
	public String toString() {
		return "JavascriptInterface";
	}
}
