/*
 * Robolectric shadow of CookieManager that hands out one lazily created Store. Ordinary cookies go
 * straight to RoboCookieManager. An already-expired Set-Cookie rebuilds the URL's cookie list
 * without that name. reset() drops the instance, so each test starts with an empty store.
 */
package com.drasator.trafficbox;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's WebView cookie store as a browser keeps it: a Set-Cookie whose Expires has passed
 * deletes that cookie. Robolectric's own store ignores such a cookie and keeps the old one.
 */
@Implements(CookieManager.class)
public class ExpiringCookieStore {
	private static Store store;

	@Implementation
	protected static CookieManager getInstance() {
		if (store == null) {
			store = new Store();
		}
		return store;
	}

	@Resetter
	public static void reset() {
		store = null;
	}

	static class Store extends RoboCookieManager {
		@Override
		public void setCookie(String url, String value) {
			int expires = value.indexOf("Expires=");
			// The expiry is the text after the 8-character "Expires=" up to the next ';', parsed
			// with the legacy Date(String) constructor. An absent or future date takes the normal
			// path.
			if (expires < 0 || !new java.util.Date(value.substring(expires + 8).split(";")[0]).before(new java.util.Date())) {
				super.setCookie(url, value);
				return;
			}
			// The cookie name is everything before the first '=' in the header value.
			String name = value.substring(0, value.indexOf('=')).trim();
			String kept = getCookie(url);
			// removeAllCookie empties the whole store, so this URL's remaining cookies are added
			// back one at a time.
			removeAllCookie();
			if (kept != null) {
				for (String cookie : kept.split(";")) {
					// For example, kept cookies "a=1; b=2" and an expired "a=..." leave only
					// "b=2".
					if (!cookie.trim().startsWith(name + "=")) {
						super.setCookie(url, cookie.trim());
					}
				}
			}
		}
	}
}
