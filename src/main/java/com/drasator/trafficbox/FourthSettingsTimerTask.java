package com.drasator.trafficbox;

import com.cx.cm.listener.DefaultListener;

/**
 * Once the default ready handling has run, lowSpeedRow is redrawn.
 */
class FourthSettingsTimerTask extends DefaultListener {

    final SettingsActivity3 activity;

    FourthSettingsTimerTask(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        super.onReady();
        activity.lowSpeedRow.applyVisibility();
    }
}
