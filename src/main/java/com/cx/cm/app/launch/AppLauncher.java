/*
 * Starts the package's launch activity when the package manager has one, and otherwise opens its
 * market details page; either way it runs as a new task.
 */
package com.cx.cm.app.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an installed app by package name, or its market page when it is not installed.
 */
public final class AppLauncher {

	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
