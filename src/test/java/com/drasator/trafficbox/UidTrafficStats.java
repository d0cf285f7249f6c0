/*
 * Stands in for Robolectric's TrafficStats shadow for the per-uid byte queries. It answers from
 * one static map that tests fill, and the Robolectric resetter empties it between tests.
 */
package com.drasator.trafficbox;

import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowTrafficStats;

/** The host's per-app traffic counters (Robolectric's answer -1): received and sent bytes per uid that a test or the run sets. */
@Implements(TrafficStats.class)
public class UidTrafficStats extends ShadowTrafficStats {
	/**
	 * Each value is {received, sent}: index 0 answers getUidRxBytes and index 1 answers
	 * getUidTxBytes. A uid with no entry gives -1 from both.
	 */
	static final Map<Integer, long[]> bytes = new HashMap<Integer, long[]>();

	@Implementation
	protected static long getUidRxBytes(int uid) {
		return bytes.containsKey(uid) ? bytes.get(uid)[0] : -1;
	}

	@Implementation
	protected static long getUidTxBytes(int uid) {
		return bytes.containsKey(uid) ? bytes.get(uid)[1] : -1;
	}

	@Resetter
	public static void reset() {
		bytes.clear();
		restoreDefaults();
	}
}
