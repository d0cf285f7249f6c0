/* Plain stand-in for the analytics service's settings flag that MobclickAgent sets. */
package com.umeng.a;

public class a_2 {
	public static boolean h;
}
