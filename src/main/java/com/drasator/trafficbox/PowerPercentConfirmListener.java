/*
 * Confirm handler for a SettingsActivity3 input dialog. It reads from the shared dialogView and
 * writes into the activity's powerPercentText field.
 */
package com.drasator.trafficbox;

import android.view.View;

import com.cx.cm.model.v.DigitEditText;

/**
 * Copies the dialog's R.id.digit_edit_text_a text into powerPercentText, then cancels the shared dialog.
 */
class PowerPercentConfirmListener implements View.OnClickListener {

    final SettingsActivity3 activity;

    PowerPercentConfirmListener(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field is read before the dialog is cancelled, so the copied text is exactly what the
        // dialog held when confirmed.
        activity.powerPercentText.setTagText(((DigitEditText) activity.dialogView.findViewById(R.id.digit_edit_text_a)).getText().toString());
        activity.dialog.cancel();
    }
}
