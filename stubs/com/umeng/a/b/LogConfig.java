/* Plain stand-in for the analytics service's debug flag that MobclickAgent sets. */
package com.umeng.a.b;

public class LogConfig {
	public static boolean debugMode;
}
