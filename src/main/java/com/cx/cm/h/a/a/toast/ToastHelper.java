/*
 * Shows a text as a toast from the TaskManager singleton, with a duration value of 1500.
 */
package com.cx.cm.h.a.a.toast;

import android.content.Context;

import com.cx.cm.core.TaskManager;

public final class ToastHelper {
    public static void showToast(String text, Context ctx) {
        TaskManager.getInstance().showToast(TaskManager.getInstance().getToast(ctx),
                "" + text, 1500);
    }
}
