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
        // Only the literal "0" and text containing a dot are rejected; "00" and empty text pass.
        if (text.equals("0") || text.contains(".")) {
            ToastUtil.showMessage(activity, "请输入正确的日期数字");
        } else {
            try {
                // The dialog closes before saving, so a save failure is only logged, never shown.
                activity.dialog.cancel();
                activity.billingDayText.setTagText(text);
                activity.saveDatabaseSettings();
            } catch (Exception e) {
                LogUtil.writeErrorToFile("dbc", e);
            }
        }
    }
}
