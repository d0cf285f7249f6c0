/*
 * Both setters return the same object, so an event can be built in one chained expression.
 */
package com.cx.cm.model;

/**
 * One entry in the status log: when it happened and what it was.
 */
public class StatusEvent {
	public long time;
	public String title;

	public StatusEvent setTime(long time) {
		this.time = time;
		return this;
	}

	public StatusEvent setTitle(String title) {
		this.title = title;
		return this;
	}
}
