/*
 * Mutable per-app traffic record; uid -1 marks it unset.
 */
package com.cx.cm.trafficbox.sys.traffic.model;

public final class AppTraffic {

	public int uid = -1;
	public String label = "";
	public String packageName = "";
	public long rxBytes = 0;
	public long txBytes = 0;
	public long timestamp;


}
