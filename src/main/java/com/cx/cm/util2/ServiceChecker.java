/*
 * Checks whether a service whose class name ends in a given suffix is currently running. Calls
 * must go in order: initialize fetches the ActivityManager and clears the last result,
 * checkServiceRunning scans the running services and stores the answer, and isServiceRunning reads
 * it. Both setup methods return this for chaining, as in new
 * ServiceChecker(ctx).initialize().checkServiceRunning("CoreService").isServiceRunning().
 */
package com.cx.cm.util2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import com.cx.cm.log.LogUtil;
import com.drasator.trafficbox.CoreService;

import java.util.ArrayList;

/**
 * A helper class for checking service availability
 *
 */
public class ServiceChecker {
    private String packageName;
    private Context context;
    private ActivityManager activityManager;
    private boolean serviceRunning;
    private boolean initialized;

    public ServiceChecker(final Context context) {
        this.context = context;
        this.packageName = CoreService.class.getPackage().getName();
    }

    private void setInitialized(final boolean initialized) {
        this.initialized = initialized;
    }

    private void setServiceRunning(final boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
    }

    /**
     * initialize the ServiceChecker
     */
    public ServiceChecker initialize() {
        if (activityManager == null) {
            setActivityManager((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        }

        // Clearing the result here leaves the condition below decided by activityManager alone:
        // initialized is true exactly when a manager was obtained.
        setServiceRunning(false);

        if (!serviceRunning && activityManager != null) {
            setInitialized(true);
        } else {
            setInitialized(false);
        }
        return this;
    }

    /**
     * check if a running service's class name ends with className
     *
     * @param className
     *            the class name suffix to look for
     */
    @SuppressWarnings("deprecation")
    public ServiceChecker checkServiceRunning(final String className) {
        // Throws IllegalArgumentException until initialize has succeeded.
        if (!isInitialized()) {
            throw new IllegalArgumentException("manager is not initialized.");
        }

        if (activityManager == null) {
            throw new IllegalStateException("initialization failed");
        }

        // Asks for at most 2048 entries. getRunningServices is deprecated, and on newer Android
        // versions it lists only the caller's own services.
        ArrayList<RunningServiceInfo> services = (ArrayList<RunningServiceInfo>) activityManager.getRunningServices(2 * 1024);

        if(services != null && services.size() > 0) {
            boolean running = false;
            for (RunningServiceInfo serviceInfo : services) {
                // Matching is by suffix: "CoreService" matches "a.b.CoreService" and also
                // "a.b.MyCoreService", and the first such entry ends the scan.
                if(serviceInfo.service.getClassName().endsWith(className)) {
                    running = true;
                    break;
                }
            }
            LogUtil.logInfoBool("battery_test", "service-started", running);
            setServiceRunning(running);
        } else {
            // A null or empty list counts as not running.
            setServiceRunning(false);
        }

        return this;
    }

    /**
     * @param activityManager
     *            the activityManager used for the check
     */
    public void setActivityManager(final ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isServiceRunning() {
        return serviceRunning;
    }

}
