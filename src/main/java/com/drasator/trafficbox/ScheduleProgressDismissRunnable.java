/*
 * Runs on the activity handler once the reset is done, and posts ClearProgressDismissRunnable to
 * run 250 ms later.
 */
package com.drasator.trafficbox;

class ScheduleProgressDismissRunnable implements Runnable {

    final ClearRecordThread thread;

    ScheduleProgressDismissRunnable(ClearRecordThread clearThread) {
        this.thread = clearThread;
    }

    @Override
    public void run() {
        thread.activity.handler.postDelayed(new ClearProgressDismissRunnable(this), 250);
    }
}
