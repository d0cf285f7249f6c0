/*
 * Closes the progress dialog that ClearProgressShowRunnable stored, reaching it through the
 * scheduling runnable, its thread and the activity.
 */
package com.drasator.trafficbox;

class ClearProgressDismissRunnable implements Runnable {

    final ScheduleProgressDismissRunnable task;

    ClearProgressDismissRunnable(ScheduleProgressDismissRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The dialog may never have been created, or the user may already have cancelled it.
        if (task.thread.activity.progressDialog != null && task.thread.activity.progressDialog.isShowing()) {
            task.thread.activity.progressDialog.cancel();
        }
    }
}
