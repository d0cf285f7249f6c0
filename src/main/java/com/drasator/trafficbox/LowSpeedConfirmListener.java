/*
 * Confirm handler for a SettingsActivity3 input dialog, working only through fields shared on the
 * activity: the digit field inside dialogView and the dialog itself.
 */
package com.drasator.trafficbox;

import android.view.View;

import com.cx.cm.model.v.DigitEditText;

/**
 * Copies the dialog's R.id.digit_edit_text_a text into lowSpeedText, then cancels the shared dialog.
 */
class LowSpeedConfirmListener implements View.OnClickListener {

    final SettingsActivity3 activity;

    LowSpeedConfirmListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is read before cancel() runs, so it is taken from the field as it stands when
        // the button is pressed.
        activity.lowSpeedText.setTagText(((DigitEditText) activity.dialogView.findViewById(R.id.digit_edit_text_a)).getText().toString());
        activity.dialog.cancel();
    }
}
