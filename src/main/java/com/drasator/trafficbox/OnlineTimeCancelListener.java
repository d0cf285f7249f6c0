/*
 * Cancel handler for a SettingsActivity3 dialog. Its only effect is activity.dialog.cancel(), so
 * digits typed into dialogView are discarded.
 */
package com.drasator.trafficbox;

import android.view.View;

/**
 * Dismisses the shared activity dialog and leaves onlineTimeText untouched.
 */
class OnlineTimeCancelListener implements View.OnClickListener {

    final SettingsActivity3 activity;

    OnlineTimeCancelListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.cancel();
    }
}
