package com.drasator.trafficbox;

import android.view.View;

class DialogCancelListener5 implements View.OnClickListener {

    final SettingsActivity3 activity;

    DialogCancelListener5(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the shared dialog; billingDayText keeps its old value.
        activity.dialog.cancel();
    }
}
