package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

import com.cx.cm.log.LogUtil;

/**
 * On confirm, cancels the shared dialog, stores the picker's time as zero-padded "HH:MM" in
 * idleStartTime's tag and then persists the settings. Errors are logged under "dbc".
 */
class TimeConfirmClickListener implements OnClickListener {

	final SettingsActivity3 activity;
	TimeConfirmClickListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			activity.dialog.cancel();
			// Each part is padded only when it is 9 or less. For example, hour 9 and minute 0
			// produce "09:00", and 23:45 is left as is.
			activity.idleStartTime.setTagText(new StringBuilder().append(activity.timePicker.getCurrentHour().intValue() > 9 ? activity.timePicker.getCurrentHour() : "0" + activity.timePicker.getCurrentHour()).append(":").append(activity.timePicker.getCurrentMinute().intValue() > 9 ? activity.timePicker.getCurrentMinute() : "0" + activity.timePicker.getCurrentMinute()).toString());
			activity.saveDatabaseSettings();
		} catch (Exception e) {
			LogUtil.writeErrorToFile("dbc", e);
		}
	}
}
