/*
 * Once the auto-clear switch reports ready, CoreService and RemoteService are both started when
 * the switch is on and both stopped when it is off.
 */
package com.drasator.trafficbox;

import android.content.Intent;

import com.cx.cm.listener.DefaultListener;
import com.cx.cm.trafficbox.sys.tree.RemoteService;

class AutoClearSwitchListener extends DefaultListener {

	AutoClearSwitchListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	final SettingsActivity3 activity;
	
	@Override
	public void onReady() {
		super.onReady();
		// The two services are always toggled together, so this listener never leaves one running
		// without the other.
		if(activity.autoClearSwitch.isOn()) {

			activity.startService(new Intent(activity, 
					CoreService.class));

			activity.startService(new Intent(activity,
					RemoteService.class));
		} else {

			activity.stopService(new Intent(activity, 
					CoreService.class));
			
			activity.stopService(new Intent(activity,
					RemoteService.class));
		}
	}
	
}
