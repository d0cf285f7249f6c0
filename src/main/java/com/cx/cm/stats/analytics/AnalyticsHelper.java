package com.cx.cm.stats.analytics;

import android.content.Context;

import com.cx.cm.config.logging.LogSettings;
import com.umeng.a.MobclickAgent;

public final class AnalyticsHelper {

	/**
	 * 初始化 友盟分析
	 */
	public static void initAnalytics(Context context) {
		// All three methods do nothing while LogSettings.showStackTrace is set; the analytics
		// calls are made only when it is clear.
		if (!LogSettings.showStackTrace) {
			MobclickAgent.setDebugMode(true);
			MobclickAgent.openActivityDurationTrack(false);
			MobclickAgent.updateOnlineConfig(context);
		}
	}

	public static void startPage(Context context, String pageName) {
		if (!LogSettings.showStackTrace) {
			MobclickAgent.onPageStart(pageName);
			MobclickAgent.onResume(context);
		}
	}
	
	public static void endPage(Context context, String pageName) {
		if (!LogSettings.showStackTrace) {
			MobclickAgent.onPageEnd(pageName);
			MobclickAgent.onPause(context);
		}
	}
}
