package com.cx.cm.trafficbox.sys.tree;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cx.cm.core.TaskManager;
import com.drasator.trafficbox.ServiceExecutor;

/**
 * 守护进程服务类
 *
 */
public class RemoteService extends Service {
	/** Keeps the monitor loop running while true. */
	boolean running = false;
	/** Thread that keeps CoreService alive. */
	private MonitorThread monitor;
	public ActivityManager activityManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Service created. Set state. */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the monitor runs, since MonitorThread loops only while this is true.
		running = true;
		if (monitor == null)
			monitor = new MonitorThread(this);
	}
	/** Service destroyed. Clean up. */
	@Override
	public void onDestroy() {
		// Request monitor thread terminate
		running = false;
		if (TaskManager.getInstance().ensureExecutors()) {
			// Slot 1 matches execute(monitor, 1) in onStartCommand.
			TaskManager.getInstance().shutdownExecutor(1);
		} else {
			if (monitor != null) {
				if (monitor.isAlive()) {
					monitor.interrupt();
				}
				monitor = null;
			}
		}
		super.onDestroy();
	}



	/** Service received start id. Update state. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start request. The monitor is created once and reused.
		super.onStartCommand(intent, flags, startId);
		if (!running)
			running = true;
		if (monitor == null)
			monitor = new MonitorThread(this);

		// With executors available, the monitor runs through the task manager instead of being
		// started as its own thread.
		if (TaskManager.getInstance().ensureExecutors()) {
			TaskManager.getInstance().execute(monitor, 1);
		} else if (monitor.getState() == Thread.State.NEW) {
			// a thread can only be started once
			monitor.start();
		}

		startService(new Intent(this, ServiceExecutor.class));
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

}
