/*
 * Mutable plotted sample; TrendView draws timestamp as a point's height and formats value as its
 * date label.
 */
package com.cx.cm.model.v.abs;

public final class TrendPoint {
	public int index;
	public long timestamp;
	public long value;
	
	public TrendPoint(int index, long timestamp, long value) {
		this.index = index;
		this.timestamp = timestamp;
		this.value = value;
	}
}
