/*
 * Gives Controllable no-op start, stop and reset methods for subclasses to override.
 */
package com.cx.cm.core;

public class BaseComponent implements Controllable {
	public void start() {
	}

	public void stop() {
	}
	
	public void reset() {
		
	}
}
