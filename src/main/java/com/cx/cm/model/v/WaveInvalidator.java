/*
 * Runnable that invalidates the given Wave when run.
 */
package com.cx.cm.model.v;

class WaveInvalidator implements Runnable {
	final Wave wave;

	WaveInvalidator(Wave wave) {
		this.wave = wave;
	}

	@Override
	public void run() {
		wave.invalidate();
	}

}
