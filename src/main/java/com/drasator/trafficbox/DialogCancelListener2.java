package com.drasator.trafficbox;

import android.view.View;

/**
 * Cancels the shared dialog; whatever was typed is dropped, not copied.
 */
class DialogCancelListener2 implements View.OnClickListener {

    final SettingsActivity3 activity;

    DialogCancelListener2(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.cancel();
    }
}
