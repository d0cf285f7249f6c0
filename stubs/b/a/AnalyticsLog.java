/* Plain stand-in for the analytics service's logger that MobclickAgent calls. */
package b.a;

import android.util.Log;

public class gd {
	public static boolean a;

	public static void b(String tag, String message) {
		Log.w(tag, message);
	}
}
