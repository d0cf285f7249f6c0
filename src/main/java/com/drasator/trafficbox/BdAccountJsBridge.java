/*
 * Holds the account activity and ignores the context argument. Its only method marked for
 * JavaScript access is toString, which returns a fixed label.
 */
package com.drasator.trafficbox;

import android.content.Context;
import android.webkit.JavascriptInterface;

class BdAccountJsBridge {

	final BdAccountActivity activity;
	
	public BdAccountJsBridge(final BdAccountActivity activity, Context context) {
		this.activity = activity;
	}
	
	@Override
	@JavascriptInterface
	public String toString() {
		return "JavascriptInterface";
	}

}
