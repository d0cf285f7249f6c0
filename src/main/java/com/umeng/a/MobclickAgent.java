/*
 * Static facade that passes pause, resume, page, and online-config events to one shared
 * SessionTracker. Empty page names and a null resume context are logged as warnings and never
 * forwarded. setDebugMode switches two separate logging flags together.
 */
package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import b.a.AnalyticsLog;

public class MobclickAgent {
    private static final SessionTracker session = new SessionTracker();

    public static void onPause(Context context) {
        session.onPause(context);
    }

    public static void onPageStart(String strPageName) {
        // TextUtils.isEmpty is true for both null and "", so both cases go to the warning branch.
        if (!TextUtils.isEmpty(strPageName)) {
            session.onPageStart(strPageName);
        } else {
            AnalyticsLog.w("MobclickAgent", "pageName is null or empty");
        }
    }

    public static void openActivityDurationTrack(boolean open) {
        // Only stores the flag in AnalyticsConfig; nothing here starts or stops tracking.
        AnalyticsConfig.activityDurationTrack = open;
    }

    public static void onResume(Context context) {
        // A null context is logged and dropped, so the tracker never receives it here.
        if (context == null) {
            AnalyticsLog.w("MobclickAgent", "unexpected null context in onResume");
        } else {
            session.onResume(context);
        }
    }

    public static void onPageEnd(String strPageName) {
        if (!TextUtils.isEmpty(strPageName)) {
            session.onPageEnd(strPageName);
        } else {
            AnalyticsLog.w("MobclickAgent", "pageName is null or empty");
        }
    }

    public static void setDebugMode(boolean enable) {
        // Both flags are set, so the two loggers stay in the same mode.
        AnalyticsLog.debugMode = enable;
        com.umeng.a.b.LogConfig.debugMode = enable;
    }

    public static void updateOnlineConfig(Context context) {
        session.updateOnlineConfig(context);
    }
}
