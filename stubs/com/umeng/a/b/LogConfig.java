/* Plain stand-in for the analytics service's debug flag that MobclickAgent sets. */
package com.umeng.a.b;

public class a_2 {
	public static boolean b;
}
