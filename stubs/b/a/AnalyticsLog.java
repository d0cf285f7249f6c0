/* Plain stand-in for the analytics service's logger that MobclickAgent calls. */
package b.a;

import android.util.Log;

public class AnalyticsLog {
	public static boolean debugMode;

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}
}
