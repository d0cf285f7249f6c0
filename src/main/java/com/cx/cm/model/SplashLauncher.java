/*
 * Holds the activity, a Handler bound to the constructing thread's Looper, and the LaunchTask;
 * startDelayedLaunch spawns a DelayThread that posts that task.
 */
package com.cx.cm.model;

import android.app.Activity;
import android.os.Handler;

public class SplashLauncher {
    Handler handler;
    Activity activity;
    Runnable launchTask;

    public SplashLauncher(Activity activity) {
        this.handler = new Handler();
        this.launchTask = new LaunchTask(this);
        this.activity = activity;
    }

    public void startDelayedLaunch() {
        new DelayThread(this).start();
    }
}
