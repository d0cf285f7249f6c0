/*
 * Receiver tied to one CoreService. Every intent it gets, whatever its action, has the same effect
 * on that service.
 */
package com.drasator.trafficbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Time ticks, time and time-zone changes: puts the service in traffic mode and wakes its waiters,
 * which then check the leisure window and the online time.
 */
class SignalReceiver extends BroadcastReceiver {
	final CoreService service;

	SignalReceiver(CoreService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		// The mode is set before the waiters are woken, so they see modeTraffic as soon as they
		// resume.
		service.mode = CoreService.modeTraffic;
		service.notifyAllWaiters();
	}
}
