/*
 * Resets settings off the UI thread: it posts a progress display, runs applyDefaultRules, then
 * posts the step that dismisses the display after a delay. Exceptions are written to the
 * "clear_record" error log.
 */
package com.drasator.trafficbox;

import com.cx.cm.log.LogUtil;

class ClearRecordThread extends Thread {

    final SettingsActivity3 activity;

    ClearRecordThread(SettingsActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.handler.post(new ClearProgressShowRunnable(this));
            activity.applyDefaultRules();
            activity.handler.post(new ScheduleProgressDismissRunnable(this));
        } catch (Exception e) {
            LogUtil.writeErrorToFile("clear_record", e);
        }
    }
}
