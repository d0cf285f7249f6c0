/*
 * Runnable whose run does nothing, holding the Wave it was built with.
 */
package com.cx.cm.model.v;

class NoOpRunnable implements Runnable {
	final Wave wave;
	
	NoOpRunnable(Wave wave) {
		this.wave = wave;
	}
	
	@Override
	public void run() {
		// No op
	}
}
