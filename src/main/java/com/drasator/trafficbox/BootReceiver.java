/*
 * Each broadcast builds a new StateMessageHandler and sends it one message. The choice of what
 * comes only from the EXTRA_NO_CONNECTIVITY flag, so a boot intent without that flag counts as
 * connected.
 */
package com.drasator.trafficbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import com.cx.cm.core.AppConfig;
import com.cx.cm.util.TrafficCounter;

/**
 * Boot and connectivity changes: hands the current mobile byte reading to StateMessageHandler,
 * as what 0 (boot or connected: record and start the status service) or what 1 (connection lost:
 * record the usage since the last reading).
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The handler takes its context from AppConfig.
		if (AppConfig.getInstance().getContext() == null) {
			// Attached only once, with the application context rather than the receiver's own
			// short-lived context.
			AppConfig.getInstance().attach(context.getApplicationContext());
		}
		Message message = new StateMessageHandler(this).obtainMessage();
		message.what = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ? 1 : 0;
		message.obj = Long.valueOf(TrafficCounter.getMobileBytes());
		message.sendToTarget();
	}
}
