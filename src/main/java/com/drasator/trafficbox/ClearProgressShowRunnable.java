/*
 * Builds and shows an indeterminate progress dialog for the record-clearing thread; since it
 * creates a dialog, it has to run on the main thread.
 */
package com.drasator.trafficbox;

import android.app.ProgressDialog;

/**
 * Stores the new dialog in activity.progressDialog so the later dismiss step can find it.
 */
class ClearProgressShowRunnable implements Runnable {

    final ClearRecordThread thread;

    ClearProgressShowRunnable(ClearRecordThread clearThread) {
        this.thread = clearThread;
    }

    @Override
    public void run() {
        // A second run replaces the stored reference, so only the newest dialog can be dismissed.
        thread.activity.progressDialog = new ProgressDialog(thread.activity);
        // Cancelable, so the user can still close it if no dismiss arrives.
        thread.activity.progressDialog.setCancelable(true);
        thread.activity.progressDialog.setCanceledOnTouchOutside(true);
        thread.activity.progressDialog.setIndeterminate(true);
        thread.activity.progressDialog.setMessage("正在处理...");
        thread.activity.progressDialog.show();
    }
}
