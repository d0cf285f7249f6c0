/*
 * onResume reads the forum cookies through getValidCookie each time the screen comes back. With a
 * BDUSS value the handler gets 0; otherwise it gets -1 and the WebView loads the forum's mobile
 * start page. Pages run with JavaScript on and a bridge exposed under the name account, and
 * BdAccountWebViewClient receives the WebView's page events.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum account screen: the forum's sign-in pages in a WebView, and once signed in, the
 * account's cookies as a list. The toggle signs in or out.
 */
public class BdAccountActivity extends Activity {
	static String TAG = "BdAccountActivity";
	/**
	 * getValidCookie reads the cookies for this same URL, so the sign-in state is judged by the
	 * cookies set for it.
	 */
	static String tiebaUrl = "http://tieba.baidu.com/mo/";
	/** Requests whose URL holds one of these, in lower case, get an empty answer. */
	static String[] blockedKeywords = { "advert", "广告" };

	View topBar;
	WebView webView;
	ListView listView;
	/**
	 * Rebuilt from scratch on every getValidCookie call, with one name and value pair per cookie.
	 */
	List<Pair<String, String>> accountList = new ArrayList<Pair<String, String>>();
	String bduss;
	@SuppressLint("HandlerLeak")
	final Handler handler = new BdAccountHandler(this);

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bd_account);
		topBar = findViewById(R.id.loading_curve);
		listView = (ListView) findViewById(R.id.listview);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new BdAccountJsBridge(this, this), "account");
		webView.setWebViewClient(new BdAccountWebViewClient(this));
		findViewById(R.id.back_button).setOnClickListener(new BdAccountCloseListener(this));
		findViewById(R.id.login_button).setOnClickListener(new BdAccountLoginToggleListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getValidCookie() != null) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(-1);
			webView.loadUrl(tiebaUrl);
		}
	}

	/**
	 * Reads the forum's cookies into accountList and returns the BDUSS sign-in cookie, or null
	 * when the user is not signed in.
	 */
	String getValidCookie() {
		accountList.clear();
		bduss = null;
		String cookie = CookieManager.getInstance().getCookie(tiebaUrl);
		if (cookie != null) {
			// For "a=1; BDUSS=xyz; b" this yields the pairs a and BDUSS and sets bduss to xyz; b
			// has no '=' and is skipped. Only the first '=' splits, so a value may contain more.
			for (String part : cookie.split(";")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					String name = part.substring(0, eq).trim();
					String value = part.substring(eq + 1).trim();
					accountList.add(new Pair<String, String>(name, value));
					// An empty BDUSS counts as signed out.
					if (name.equals("BDUSS") && value.length() > 0) {
						bduss = value;
					}
				}
			}
		}
		return bduss;
	}
}
