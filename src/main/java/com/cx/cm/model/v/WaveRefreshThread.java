package com.cx.cm.model.v;

import com.cx.cm.core.AppConfig;
import com.cx.cm.log.LogUtil;

class WaveRefreshThread extends Thread {
	final Wave wave;
	
	WaveRefreshThread(Wave wave) {
		this.wave = wave;
	}
	
	@Override
	public void run() {
		// Runs until offlineMode turns false, or until the wave starts another loop or is
		// detached. Each pass while the wave is not started posts a redraw to the handler and then
		// waits 50 ms.
		while(AppConfig.getInstance().offlineMode && wave.refresh == this) {
			try {
				if (!wave.started) {
					wave.handler.post(wave.invalidateTask);
					Thread.sleep(50);
					Wave.phaseFront = Wave.phaseFront - 0.17777f;
					Wave.phaseBack = Wave.phaseBack + 0.13333f;
					// The front phase wraps to the view width at zero, and the back phase wraps to
					// zero at the width.
					if (Wave.phaseFront <= 0)
						Wave.phaseFront = wave.getWidth();
					if (Wave.phaseBack >= wave.getWidth()) {
						Wave.phaseBack = 0f;
					}
				}
			} catch (Exception e) {
				LogUtil.logError("", e);
			}
		}
	}
}
