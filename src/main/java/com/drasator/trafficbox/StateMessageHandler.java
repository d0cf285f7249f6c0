/*
 * Handles state messages whose obj is a start timestamp in milliseconds, raised to zero when
 * negative. Code -1 restarts the stored record range. Code 0 keeps the earlier start, starts
 * CoreService and broadcasts connect. Code 1 records a usage snapshot and broadcasts disconnect.
 * Codes 2 and 3 do nothing, and any other code resets traffic. Errors, including an obj that is
 * not a Long, are logged, not thrown.
 */
package com.drasator.trafficbox;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cx.cm.core.AppConfig;
import com.cx.cm.log.LogUtil;
import com.cx.cm.trafficbox.data.record.RecordPrefs;
import com.cx.cm.trafficbox.data.record.reset.TrafficReset;
import com.cx.cm.util.Preferences;

import org.json.JSONObject;

class StateMessageHandler extends Handler {
	final BootReceiver receiver;

	StateMessageHandler(BootReceiver receiver) {
		this.receiver = receiver;
	}

	public void handleMessage(Message what) {
		try {
			long startTime = (Long) what.obj;
			if (startTime < 0) {
				startTime = 0;
			}
			Context context = AppConfig.getInstance().getContext();
			long now = System.currentTimeMillis();
			if (what.what == -1) {
				/* restart the record range at the received time */
				RecordPrefs.saveRecordRange(context, startTime, now);
			} else if (what.what == 0) {
				// Preferences are initialized before the stored record is read.
				Preferences.initialize(context);
				long prevStartTime = RecordPrefs.readLastRecord(context)
						.getLong(RecordPrefs.shelterKeyValue);
				// Example: a stored start of 5000 and a received 3000 rewrite the range as 3000 to
				// now, while a received 7000 leaves it as it is.
				if (prevStartTime > startTime) {
					RecordPrefs.saveRecordRange(context, startTime, now);
					/*
					 * use the received timestamp when it is earlier than the
					 * cached one
					 */
				}

				Intent serviceIntent = new Intent(context, CoreService.class);
				context.startService(serviceIntent);
				// Sends the same connect action that NetworkStateReceiver handles.
				context.sendBroadcast(new Intent(CoreService.actionConnect));
			} else if (what.what == 1) {
				JSONObject record = RecordPrefs.readLastRecord(context);
				// The snapshot takes the received time, the stored start, now, and the stored
				// creation time.
				TrafficReset.recordUsageSnapshot(context, startTime,
						record.getLong(RecordPrefs.shelterKeyValue), now,
						record.getLong(RecordPrefs.shelterKeyCreatedAt));
				context.sendBroadcast(new Intent(CoreService.actionDisconnect));
			} else if (what.what == 2
					|| what.what == 3) {
			} else {
				TrafficReset.resetTraffic(context);
			}
		} catch (Exception err) {
			LogUtil.writeErrorToFile("state", err);
		}
	}
}
