/*
 * Always opens the market details URL for the package as a new task, without checking whether the
 * package is installed.
 */
package com.cx.cm.market.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the market page of a package, where the user can rate it.
 */
public final class AppRater {

	public static void rateApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
