/*
 * Pixel conversions round to the nearest value by adding 0.5 before the int cast; screen size
 * comes from the resources' display metrics.
 */
package com.cx.cm.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between dp and pixels and reads the screen size from the display metrics.
 */
public final class DensityUtil {

	/**
	 * Rounds a dimension already in pixels, such as Resources.getDimension gives, to whole pixels.
	 */
	public static int convertDimension(Context context, float px) {
		// The context is not used; 12.5 becomes 13 and 12.4 becomes 12.
		return (int) (px + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dpToPxFromResources(context.getResources(), dp);
	}

	public static int dpToPxFromResources(Resources resources, float dp) {
		// 11dp at density 1.5 is 16.5, and 16.5 plus 0.5 truncates to 17.
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}
}
