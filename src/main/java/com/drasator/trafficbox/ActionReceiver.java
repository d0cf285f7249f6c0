/*
 * Waits for the custom SMS-received broadcast, then switches the shared service to modeSeven and
 * calls its notifyAllWaiters; other actions are ignored.
 */
package com.drasator.trafficbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cx.cm.config.sms.SmsTrafficHelper;

class ActionReceiver extends BroadcastReceiver {
	final CoreService service;

	ActionReceiver(CoreService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				SmsTrafficHelper.SMS_RECEIVED_CUSTOM_ACTION)) {
			// The mode is written before the wake-up call, so anything woken by it reads the new
			// mode.
			service.mode = CoreService.modeSeven;
			service.notifyAllWaiters();
		}
	}
}
