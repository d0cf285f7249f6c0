/*
 * Cancel handler for a SettingsActivity3 dialog. It calls only activity.dialog.cancel() and never
 * touches powerPercentText or dialogView.
 */
package com.drasator.trafficbox;

import android.view.View;

/**
 * Cancels the shared dialog; whatever was typed is dropped, not copied.
 */
class PowerPercentCancelListener implements View.OnClickListener {

    final SettingsActivity3 activity;

    PowerPercentCancelListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.cancel();
    }
}
