/*
 * Adds TrafficStats received and transmitted byte counts into one total, for mobile interfaces
 * only or for all interfaces.
 */
package com.cx.cm.util;

import android.net.TrafficStats;

public final class TrafficCounter {

	public static long getMobileBytes() {
		return TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
	}
	
	public static long getTotalBytes(){
		return TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
	}

}
