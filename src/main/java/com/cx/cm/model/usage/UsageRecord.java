/*
 * Holds one named usage entry with total, remaining and used amounts plus a unit; the three
 * amounts are stored separately and are never derived from each other.
 */
package com.cx.cm.model.usage;

import com.cx.cm.trafficbox.data.TrafficSmsParser;

public class UsageRecord {
	private String name;
	private float total;
	private float remaining;
	private float used;
	private int unitType;
	private String unitLabel;
	public boolean visible;
	

	public UsageRecord() {
		this.unitType = TrafficSmsParser.LEVEL_UNSET;
		this.visible = false;
	}

	public String getName() {
		return this.name;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getTotal() {
		return this.total;
	}

	public void setRemaining(float remaining) {
		this.remaining = remaining;
	}

	public void setUnitLabel(String unitLabel) {
		this.unitLabel = unitLabel;
	}

	public float getRemaining() {
		return this.remaining;
	}

	public void setUsed(float used) {
		this.used = used;
	}

	public float getUsed() {
		return this.used;
	}

	public int getUnitType() {
		return this.unitType;
	}

	/**
	 * Example: name "Data", used 1.5, remaining 3.5 and label "MB" give "Data: 1.5 MB used, 3.5 MB
	 * left"; the total is not shown.
	 */
	@Override
	public String toString() {
		return "" + this.name + ": " + this.used + " " + this.unitLabel + " used, " + this.remaining + " " + this.unitLabel + " left";
	}
}
