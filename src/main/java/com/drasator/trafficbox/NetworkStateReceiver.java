/*
 * Reacts to the service's connect and disconnect broadcasts by updating CoreService's shared flags
 * and by registering or unregistering its time and battery receivers. On connect it resets the
 * mode, stamps scheduleWindow with the current time of day and initializes the connectivity
 * controller if needed. When online, it also turns on the enabled tip features and checks
 * remaining traffic against the warning limit. On disconnect it clears the feature flags and
 * removes the receivers it registered. Both paths end by calling notifyAllWaiters. Exceptions are
 * logged, not thrown.
 */
package com.drasator.trafficbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.cx.cm.core.ConnectivityController;
import com.cx.cm.log.LogUtil;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.ToastUtil;

class NetworkStateReceiver extends BroadcastReceiver {
	final CoreService service;

	NetworkStateReceiver(CoreService svc) {
		service = svc;
	}

	public void onReceive(Context context, Intent intent) {
		try {
			/* network connection state changed */
			if (intent.getAction().equals(CoreService.actionConnect)) {
				service.mode = CoreService.modeIdle;
				service.scheduleWindow = DateUtil.toTimeOfDay(System
						.currentTimeMillis());
				// enableTraffic marks the first traffic check after this connect and is consumed
				// below, so only that check can post the delayed warning message.
				service.enableTraffic = true;
				ToastUtil.showMessage(context,
						ConnectivityController.getInstance().getTag() + "已连接");

				if (!ConnectivityController.getInstance().isInitialized()) {
					ConnectivityController.getInstance().init(context);
				}

				if (ConnectivityController.getInstance().isOnline()) {
					if (Preferences.getBoolean(context, "health_tips_time_on",
							false)) {
						service.enableSpeed = true;
						// hasAlerted stops signalReceiver from being registered twice over
						// repeated connect broadcasts; the disconnect branch clears it when it
						// unregisters.
						if (!service.hasAlerted) {
							service.hasAlerted = true;
						service.wifiFilter = new IntentFilter();
						service.wifiFilter
								.addAction("android.intent.action.TIME_TICK");
						service.wifiFilter
								.addAction("android.intent.action.TIME_SET");
						service.wifiFilter
								.addAction("android.intent.action.TIMEZONE_CHANGED");
						service.registerReceiver(service.signalReceiver,
								service.wifiFilter);
						}
					}
					if (Preferences.getBoolean(context, "energy_warning_on",
							false)) {
						service.enableBattery = true;
						// The same guard as above, for idleReceiver with the battery filter.
						if (!service.hasNotified) {
							service.hasNotified = true;
						service.mobileFilter = new IntentFilter();
						service.mobileFilter
								.addAction("android.intent.action.BATTERY_CHANGED");
						service.registerReceiver(service.idleReceiver,
								service.mobileFilter);
						}
					}
					if (service.enableTraffic) {
						service.enableTraffic = false;
						// The warning fires when the remaining percent is at or below
						// traffic_limit, or 10 if that is unset. For example, percent 8 with no
						// limit set sends message 4 carrying "8" after 250 ms.
						if (Preferences.getBoolean(service,
								"traffic_warning_on", false)
								&& service.percent <= Preferences.getInt(
										service, "traffic_limit",
										10)) {
							ToastUtil.showMessage(service, "流量余量已达到预警线");
							Message notify = new Message();
							notify.obj = "" + service.percent;
							notify.what = 4;
							service.messageHandler.sendMessageDelayed(notify,
									250L);
						}
					} else {
						if (service.percent <= Preferences.getInt(service,
								"traffic_limit",
								10)) {
							ToastUtil.showMessage(service, "流量余量已达到预警线");
						}
					}
				}
			} else if (intent.getAction().equals(CoreService.actionDisconnect)) {
				service.enableTraffic = false;
				service.enableSpeed = false;
				service.enableBattery = false;
				ToastUtil.showMessage(context, "网络断开");
				// Only receivers this class registered, as tracked by the flags, are unregistered,
				// so a receiver that was never added is not removed.
				if (service.wifiFilter != null && service.hasAlerted) {
					service.hasAlerted = false;
					service.unregisterReceiver(service.signalReceiver);
				}
				if (service.mobileFilter != null && service.hasNotified) {
					service.hasNotified = false;
					service.unregisterReceiver(service.idleReceiver);
				}
			}

			// Runs for every received action, so waiters wake even on unrelated intents.
			service.notifyAllWaiters();
		} catch (Exception e) {
			LogUtil.writeErrorToFile("", e);
		}
	}
}
