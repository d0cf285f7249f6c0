/*
 * Ready callback for SettingsActivity3. DefaultListener's own onReady runs first, and then
 * lowSpeedRow re-applies its visibility.
 */
package com.drasator.trafficbox;

import com.cx.cm.listener.DefaultListener;

/**
 * Once the default ready handling has run, lowSpeedRow is redrawn.
 */
class LowSpeedSwitchListener extends DefaultListener {

    final SettingsActivity3 activity;

    LowSpeedSwitchListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        super.onReady();
        activity.lowSpeedRow.applyVisibility();
    }
}
