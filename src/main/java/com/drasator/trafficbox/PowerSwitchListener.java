/*
 * Ready callback for SettingsActivity3. DefaultListener's onReady runs first, and then powerRow
 * re-applies its visibility to match.
 */
package com.drasator.trafficbox;

import com.cx.cm.listener.DefaultListener;

/**
 * Once the default ready handling has run, powerRow is redrawn.
 */
class PowerSwitchListener extends DefaultListener {

    final SettingsActivity3 activity;

    PowerSwitchListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        super.onReady();
        activity.powerRow.applyVisibility();
    }
}
