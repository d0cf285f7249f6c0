/*
 * Writes the intent and the mode into the service before waking its waiters, so both values are in
 * place before any waiter runs.
 */
package com.drasator.trafficbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Battery changes: hands the battery intent to the service in battery mode and wakes its
 * waiters, which then compare the level with the warning limit.
 */
class IdleReceiver extends BroadcastReceiver {
	final CoreService service;

	IdleReceiver(CoreService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		service.batteryIntent = intent;
		service.mode = CoreService.modeBattery;
		service.notifyAllWaiters();
	}
}
