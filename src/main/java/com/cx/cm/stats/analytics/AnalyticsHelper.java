package com.cx.cm.stats.analytics;

import android.content.Context;

import com.cx.cm.config.logging.LogSettings;
import com.umeng.a.MobclickAgent;

public final class AnalyticsHelper {

	/**
	 * 初始化 友盟分析
	 */
	public static void initAnalytics(Context context) {
		// All three methods do nothing while LogSettings.showStackTrace is set; the b_2 calls are
		// made only when it is clear.
		if (!LogSettings.showStackTrace) {
			MobclickAgent.b(true);
			MobclickAgent.a(false);
			MobclickAgent.c(context);
		}
	}

	public static void startPage(Context context, String pageName) {
		if (!LogSettings.showStackTrace) {
			MobclickAgent.a(pageName);
			MobclickAgent.b(context);
		}
	}
	
	public static void endPage(Context context, String pageName) {
		if (!LogSettings.showStackTrace) {
			MobclickAgent.b(pageName);
			MobclickAgent.a(context);
		}
	}
}
