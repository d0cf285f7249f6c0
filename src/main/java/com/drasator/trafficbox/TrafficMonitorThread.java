/*
 * Samples total traffic once a second while the service runs. Each valid online sample becomes a
 * formatted speed in a five-slot rotating history. Every third tick asks the service's handler for
 * a display refresh. Online it sends code 2 for a full traffic update; offline, once historyWarned
 * is set, it sends code 5 for a floating view refresh. An exception in a tick is swallowed and the
 * loop goes on.
 */
package com.drasator.trafficbox;

import android.os.Message;

import com.cx.cm.core.ConnectivityController;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.TrafficCounter;

class TrafficMonitorThread extends Thread {
	final CoreService service;

	TrafficMonitorThread(CoreService service) {
		this.service = service;
	}

	/**
	 * Nothing is sent while the notification manager is null, so ticks before the service sets it
	 * up are dropped.
	 */
	protected void dispatchProgress(Integer... progress) {
		if (progress[0] == 0) {
			if (service.notificationManager != null) {
				Message message = new Message();
				message.what = 2;
				service.messageHandler.sendMessage(message);
			}
		} else if (progress[0] == 1) {
			if (service.notificationManager != null) {
				Message message = new Message();
				message.what = 5;
				service.messageHandler.sendMessage(message);
			}
		}
	}

	public void run() {
		int historyIdx = 0;
		int refreshCount = 0;
		while (service.running) {
			try {
				Thread.sleep(1000L);
				/* total traffic sampling */
				service.speedStartBytes = service.speedEndBytes;
				service.speedEndBytes = TrafficCounter.getTotalBytes();
				// The first start value is whatever speedEndBytes held before; samples with a
				// negative start or a falling counter are skipped.
				if (service.speedStartBytes >= 0
						&& service.speedEndBytes >= service.speedStartBytes) {
					if (ConnectivityController.getInstance().isOnline()) {
						if (!service.historyWarned) {
							service.historyWarned = true;
						}
						String speed = NumberUtil
								.formatTransferSpeed(
										"" + service.speedEndBytes, ""
												+ service.speedStartBytes, "1000");
						try {
							service.speedHistory.put(historyIdx, speed);
						} finally {
							/* the slot is used up even when storing fails */
							historyIdx++;
						}
					}
				}
				// The index cycles through 0-4: after slot 4 is written it becomes 5 and is reset
				// to 0 here.
				if (historyIdx >= 5) {
					historyIdx = 0;
				}
				// refreshCount runs 1 to 98 and then 0; 99 is a multiple of 3, so the
				// every-third-tick spacing holds across the wrap (96, 97, 98, 0).
				if (++refreshCount >= 99) {
					refreshCount = 0;
				}
				if (refreshCount % 3 == 0) {
					if (ConnectivityController.getInstance().isOnline()) {
						/* data connection established, update the numbers */
						dispatchProgress(0);
					} else if (service.historyWarned) {
						dispatchProgress(1);
					}
				}
			} catch (Exception ignored) {
			}
		}
	}
}
