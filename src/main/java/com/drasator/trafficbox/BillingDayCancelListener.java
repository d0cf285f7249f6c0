/*
 * Works on SettingsActivity3's single dialog field, which the other settings cancel listeners also
 * cancel, so it closes whichever dialog is open.
 */
package com.drasator.trafficbox;

import android.view.View;

class BillingDayCancelListener implements View.OnClickListener {

    final SettingsActivity3 activity;

    BillingDayCancelListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the shared dialog; billingDayText keeps its old value.
        activity.dialog.cancel();
    }
}
