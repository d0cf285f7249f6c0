/* Plain stand-in for the analytics service's settings flag that MobclickAgent sets. */
package com.umeng.a;

public class AnalyticsConfig {
	public static boolean activityDurationTrack;
}
