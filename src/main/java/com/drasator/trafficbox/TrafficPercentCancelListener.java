/*
 * Cancel handler for a SettingsActivity3 dialog. It calls activity.dialog.cancel() and nothing
 * else, so percentText keeps its previous value.
 */
package com.drasator.trafficbox;

import android.view.View;

/**
 * Closes the activity's shared dialog without copying any typed input.
 */
class TrafficPercentCancelListener implements View.OnClickListener {

    final SettingsActivity3 activity;

    TrafficPercentCancelListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.cancel();
    }
}
