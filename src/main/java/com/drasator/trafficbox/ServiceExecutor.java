/*
 * Started service whose only work on each start is asking the TaskManager singleton to ensure its
 * executors exist.
 */
package com.drasator.trafficbox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cx.cm.core.TaskManager;

/**
 * Started beside the keep-alive service: keeps the shared task executors ready for the
 * monitor and the speed task.
 */
public class ServiceExecutor extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TaskManager.getInstance().ensureExecutors();
		// START_STICKY asks Android to recreate the service after its process is killed.
		return START_STICKY;
	}
}
