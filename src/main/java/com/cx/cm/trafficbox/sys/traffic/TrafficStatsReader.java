/*
 * Lists installed packages and keeps those that request the INTERNET permission. For each of these
 * it reads the receive and transmit byte totals of the package's uid through TrafficStats. An app
 * is returned only when both totals are above zero. The result is a new list, empty when nothing
 * qualifies.
 */
package com.cx.cm.trafficbox.sys.traffic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.cx.cm.trafficbox.sys.traffic.model.AppTraffic;

import java.util.ArrayList;
import java.util.List;

public final class TrafficStatsReader {
	private static String procUidStatPath = "/proc/uid_stat";
	private static String tcpRcvKey = "tcp_rcv";
	private static String tcpSndKey = "tcp_snd";

	public static List getInternetAppTraffic(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also includes packages that were removed but whose data was
		// kept.
		List<PackageInfo> pInfos = pm
				.getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES);
		List<AppTraffic> ls = new ArrayList<AppTraffic>();
		int uid = 0;
		int count = (pInfos == null ? 0 : pInfos.size());
		for (int i = 0; i < count; i++) {
			PackageInfo pInfo = pInfos.get(i);
			String[] permissions = pInfo.requestedPermissions;
			if (permissions != null && permissions.length > 0) {
				for (String permission : permissions) {
					if (Manifest.permission.INTERNET
							.equals(permission)) {
						// Read value from TrafficStats
						uid = pInfo.applicationInfo.uid;
						// TrafficStats counts per uid, so packages that share a uid each get an
						// entry with the same totals.
						long rxBytes = TrafficStats.getUidRxBytes(uid);
						long txBytes = TrafficStats.getUidTxBytes(uid);
						// A negative value means the platform cannot report counts for this uid;
						// such apps are skipped.
						if (rxBytes >= 0 && txBytes >= 0) {
							// Apps with zero traffic in either direction are also left out.
							if (rxBytes > 0 && txBytes > 0) {
								AppTraffic appTraffic = new AppTraffic();
								appTraffic.packageName = pInfo.packageName;
								appTraffic.uid = uid;
								appTraffic.rxBytes = rxBytes;
								appTraffic.txBytes = txBytes;
								ls.add(appTraffic);
							}
						}
					}
				}
			}
		}
		return ls;
	}


}
