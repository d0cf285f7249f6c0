/*
 * Ready callback for SettingsActivity3. The inherited DefaultListener work finishes first, and
 * then percentRow re-applies its visibility.
 */
package com.drasator.trafficbox;

import com.cx.cm.listener.DefaultListener;

/**
 * Once the default ready handling has run, percentRow is redrawn.
 */
class PercentSwitchListener extends DefaultListener {

    final SettingsActivity3 activity;

    PercentSwitchListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        super.onReady();
        activity.percentRow.applyVisibility();
    }
}
