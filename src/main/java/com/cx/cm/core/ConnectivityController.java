/*
 * Singleton that classifies the active network into a short label such as wifi, gprs or ethernet.
 * init must run first, and AppConfig.initDependencies does this. Until then getNetworkType returns
 * unknown and isOnline is false. The tag is only stored and returned.
 */
package com.cx.cm.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cx.cm.log.LogUtil;

public class ConnectivityController {
	ConnectivityController() {
	}

	private ConnectivityManager connectivityManager;
	private String tag = "";

	public static ConnectivityController getInstance() {
		return ConnectivityControllerHolder.INSTANCE;
	}

	/**
	 * "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The first non-null manager is
	 * kept.
	 */
	public void init(Context context) {
		if (connectivityManager == null)
			connectivityManager = ((ConnectivityManager) context.getSystemService("connectivity"));
	}

	public void setTag(String value) {
		tag = value;
	}

	public boolean isInitialized() {
		return connectivityManager != null;
	}

	public String getNetworkType() {
		// Stays disconnected when there is no active network or it is unavailable. Only a missing
		// manager yields unknown.
		String networkType = "disconnected";
		if (connectivityManager != null) {
			NetworkInfo activeNetwork = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetwork != null) {
				if (activeNetwork.isAvailable()) {
					LogUtil.logInfo("ConnectivityController",
							"network connectivity available");
					int actualNetworkType = activeNetwork.getType();
					LogUtil.logInfoInt("ConnectivityController",
							"network type", actualNetworkType);
					// Types 0 and 2 to 5 become gprs; 1 and 6 become wifi; 9 becomes ethernet; 8
					// becomes dummy. Any other value, such as 7, becomes others.
					switch (actualNetworkType) {
					case 9:
						networkType = "ethernet";
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 0:
						networkType = "gprs";
						break;
					case 1:
					case 6:
						networkType = "wifi";
						break;
					case 8:
						networkType = "dummy";
						break;
					default:
						networkType = "others";
						break;
					}
				} else {
					LogUtil.logWarning("ConnectivityController",
							"network unavailable.");
				}
			} else {
				LogUtil.logWarning("ConnectivityController",
						"network disconnected");
			}
		} else {
			LogUtil.logWarning("ConnectivityController",
					"network manager unavailable");
			networkType = "unknown";
		}
		return networkType;
	}

	/**
	 * Each comparison calls getNetworkType again on the singleton, so the network is queried
	 * twice. Any label other than disconnected or unknown counts as online.
	 */
	public boolean isOnline() {
		return (!getInstance().getNetworkType().equals("disconnected"))
				&& (!getInstance().getNetworkType().equals("unknown"));
	}

	public String getTag() {
		return tag;
	}
}
