/*
 * Posts SplashLauncher's launch task to its Handler after 100 ms in debug mode or 2048 ms
 * otherwise; the task then runs on the Handler's thread, not on this short-lived one.
 */
package com.cx.cm.model;

import com.cx.cm.config.logging.LogSettings;

class DelayThread extends Thread {

    final SplashLauncher launch;

    DelayThread(SplashLauncher mainPublisher) {
        launch = mainPublisher;
    }

    @Override
    public void run() {
        if (LogSettings.debugMode)
            launch.handler.postDelayed(launch.launchTask, 100L);
        else
            launch.handler.postDelayed(launch.launchTask, 2048L);
    }
}
