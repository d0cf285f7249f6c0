/*
 * Plain holder for three byte totals and a count tied to an activity; the totals start at zero and
 * count keeps the default value of zero.
 */
package com.drasator.trafficbox;

class TrafficCounter {
	
	final AppTrafficActivity activity;
	
	public long firstBytes;
	public long secondBytes;
	public long thirdBytes;
	public int count;
	TrafficCounter(final AppTrafficActivity activity) {
		this.activity = activity;
		this.firstBytes = 0l;
		this.secondBytes = 0l;
		this.thirdBytes = 0l;
	}
	
}
