/*
 * Closes the shared dialog, writes the TimePicker's value into idleEndTime's tag as zero-padded
 * "HH:MM" and then saves the database settings. Any exception is logged under "dbc".
 */
package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;

import com.cx.cm.log.LogUtil;

class SaveTimeClickListener implements OnClickListener {
	
	final SettingsActivity3 activity;
	SaveTimeClickListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			activity.dialog.cancel();
			// Hours and minutes from 0 to 9 get a leading "0", while 10 and above are appended
			// unchanged. For example, 7:05 becomes "07:05" and 21:30 stays "21:30".
			activity.idleEndTime.setTagText(new StringBuilder().append(activity.timePicker.getCurrentHour().intValue() > 9 ? activity.timePicker.getCurrentHour() : "0" + activity.timePicker.getCurrentHour()).append(":").append(activity.timePicker.getCurrentMinute().intValue() > 9 ? activity.timePicker.getCurrentMinute() : "0" + activity.timePicker.getCurrentMinute()).toString());
			activity.saveDatabaseSettings();
		} catch (Exception e) {
			LogUtil.writeErrorToFile("dbc", e);
		}
	}

}
