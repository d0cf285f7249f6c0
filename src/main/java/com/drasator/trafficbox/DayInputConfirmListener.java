/*
 * Handles the confirm click of a billing-day dialog. A valid day closes the dialog, writes the
 * text into billingDayText and saves the settings; any other input only shows a toast, and the
 * dialog stays open.
 */
package com.drasator.trafficbox;

import android.view.View;

import com.cx.cm.log.LogUtil;
import com.cx.cm.model.v.DayEditText;
import com.cx.cm.util.ToastUtil;

class DayInputConfirmListener implements View.OnClickListener {

    final SettingsActivity3 activity;

    private final DayEditText input;

    DayInputConfirmListener(SettingsActivity3 activity, DayEditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        final String text = input.getText().toString();
        // Only a day of the month, 1 to 31 with no leading zero, is taken.
        if (!text.matches("[1-9]|[12][0-9]|3[01]")) {
            ToastUtil.showMessage(activity, "请输入正确的日期数字");
        } else {
            try {
                activity.dialog.cancel();
                activity.billingDayText.setTagText(text);
                activity.saveDatabaseSettings();
            } catch (Exception e) {
                LogUtil.writeErrorToFile("dbc", e);
            }
        }
    }
}
