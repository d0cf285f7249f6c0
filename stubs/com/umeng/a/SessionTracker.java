/*
 * Plain stand-in for the analytics service's session tracker that MobclickAgent calls (an
 * analytics service is not rebuilt): it only remembers the page and context last reported.
 */
package com.umeng.a;

import android.content.Context;

public class n {
	String currentPage;
	Context resumed;

	/** onResume */
	public void b(Context context) {
		resumed = context;
	}

	/** onPause */
	public void a(Context context) {
		resumed = null;
	}

	/** session start */
	public void c(Context context) {
	}

	/** page start */
	public void a(String page) {
		currentPage = page;
	}

	/** page end */
	public void b(String page) {
		currentPage = null;
	}
}
