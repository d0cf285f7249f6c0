/*
 * Background loop that waits on the service's monitor and, after each wake-up, calls
 * checkAndNotify if running is still true; exceptions are swallowed and the loop goes on.
 */
package com.drasator.trafficbox;

class ServiceNotifyThread extends Thread {
	final CoreService service;

	ServiceNotifyThread(CoreService service) {
		this.service = service;
	}

	public void run() {
		while (service.running) {
			try {
				synchronized (service) {
					service.wait();
					if (service.running) service.checkAndNotify();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
