/*
 * Runnable that opens MainActivity from the splash activity held by SplashLauncher and then
 * finishes that activity, so Back does not return to the splash screen.
 */
package com.cx.cm.model;

import android.content.Intent;

import com.drasator.trafficbox.MainActivity;

class LaunchTask implements Runnable {

    final SplashLauncher launch;

    LaunchTask(SplashLauncher mainPublisher) {
        launch = mainPublisher;
    }

    @Override
    public void run() {
        Intent localIntent = new Intent(launch.activity, MainActivity.class);
        launch.activity.startActivity(localIntent);
        launch.activity.finish();
    }
}
