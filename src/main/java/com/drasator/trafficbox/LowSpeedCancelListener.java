/*
 * Holds SettingsActivity3 so a click can reach its dialog field, the same field the other cancel
 * listeners close.
 */
package com.drasator.trafficbox;

import android.view.View;

/**
 * Cancel button: closes the shared dialog and copies nothing.
 */
class LowSpeedCancelListener implements View.OnClickListener {

    final SettingsActivity3 activity;

    LowSpeedCancelListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.cancel();
    }
}
