/*
 * Ready callback for SettingsActivity3. The inherited onReady runs in full, and only after that
 * does onlineRow re-apply its visibility.
 */
package com.drasator.trafficbox;

import com.cx.cm.listener.DefaultListener;

/**
 * Once the default ready handling has run, onlineRow is redrawn.
 */
class OnlineSwitchListener extends DefaultListener {

    final SettingsActivity3 activity;

    OnlineSwitchListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        super.onReady();
        activity.onlineRow.applyVisibility();
    }
}
