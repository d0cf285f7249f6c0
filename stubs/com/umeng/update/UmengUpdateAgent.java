/*
 * Stand-in for the outside update service com.umeng.update.UmengUpdateAgent. update(context)
 * asks the local update source (the portal stand-in's /update, which names the newest
 * versionCode) and compares it with the app's own versionCode; the answer comes on the main
 * thread, to the listener once one is set. setUpdateOnlyWifi(true) limits checks to Wi-Fi: on a
 * mobile network it answers 2. No answer within the time-out gives 3.
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.cx.cm.config.PortalUrls;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
	public static int timeoutMillis = 5000;
	private static boolean wifiOnly = true;
	private static UmengUpdateListener listener;
	private static Integer pendingStatus;
	private static UpdateResponse pendingResponse;
	private static final Handler main = new Handler(Looper.getMainLooper());

	/** Clears the listener and any answer not yet delivered. */
	public static void setDefault() {
		listener = null;
		pendingStatus = null;
		pendingResponse = null;
	}

	/** Whether checks run only on Wi-Fi. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		wifiOnly = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
		deliver();
	}

	public static void update(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (wifiOnly && network != null && network.getType() == ConnectivityManager.TYPE_MOBILE) {
			answer(2, null);
			return;
		}
		final String url = PortalUrls.baseUrl + "update";
		new Thread() {
			public void run() {
				try {
					int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(timeoutMillis);
					connection.setReadTimeout(timeoutMillis);
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					int newest = Integer.parseInt(reader.readLine().trim());
					reader.close();
					answer(newest > own ? 0 : 1, new UpdateResponse(newest));
				} catch (Exception e) {
					answer(3, null);
				}
			}
		}.start();
	}

	private static void answer(final int status, final UpdateResponse response) {
		main.post(new Runnable() {
			public void run() {
				pendingStatus = status;
				pendingResponse = response;
				deliver();
			}
		});
	}

	private static void deliver() {
		if (listener != null && pendingStatus != null) {
			int status = pendingStatus;
			pendingStatus = null;
			listener.onUpdateReturned(status, pendingResponse);
		}
	}
}
