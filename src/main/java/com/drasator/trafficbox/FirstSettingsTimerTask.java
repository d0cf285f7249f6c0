package com.drasator.trafficbox;

import com.cx.cm.listener.DefaultListener;

/**
 * Once the default ready handling has run, percentRow is redrawn.
 */
class FirstSettingsTimerTask extends DefaultListener {

    final SettingsActivity3 activity;

    FirstSettingsTimerTask(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        super.onReady();
        activity.percentRow.applyVisibility();
    }
}
