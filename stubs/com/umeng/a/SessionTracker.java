/*
 * Plain stand-in for the analytics service's session tracker that MobclickAgent calls (an
 * analytics service is not rebuilt): it only remembers the page and context last reported.
 */
package com.umeng.a;

import android.content.Context;

public class SessionTracker {
	String currentPage;
	Context resumed;

	public void onResume(Context context) {
		resumed = context;
	}

	public void onPause(Context context) {
		resumed = null;
	}

	public void updateOnlineConfig(Context context) {
	}

	public void onPageStart(String page) {
		currentPage = page;
	}

	public void onPageEnd(String page) {
		currentPage = null;
	}
}
