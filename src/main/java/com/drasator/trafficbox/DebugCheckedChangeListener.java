/*
 * Copies a checkbox's state into the activity's visible flag, which the runnables and receiver
 * here check before speaking text aloud.
 */
package com.drasator.trafficbox;

import android.widget.CompoundButton;

class DebugCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final IntelligentAdaptorActivity activity;

	DebugCheckedChangeListener(IntelligentAdaptorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.visible = isChecked;
	}

}
