/*
 * Runs for RemoteService while its running flag is true. Every five minutes it checks whether
 * CoreService is among the running services and starts it if not. It creates the service's shared
 * activityManager the first time it runs.
 */
package com.cx.cm.trafficbox.sys.tree;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;

import com.cx.cm.log.LogUtil;
import com.drasator.trafficbox.CoreService;

import java.util.List;

/**
 * 监控线程<br/>
 * 每5分钟检查一次 CoreService 是否在运行，未运行则将其启动
 *
 */
class MonitorThread extends Thread {
	/** Owning service. */
	final RemoteService service;


	MonitorThread(RemoteService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		while (service.running) {
			try {
				boolean isCallRun = false;
				if (service.activityManager == null) {
					service.activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
				}
				// Integer.MAX_VALUE asks for every running service entry.
				List<RunningServiceInfo> infos = service.activityManager.getRunningServices(Integer.MAX_VALUE);
				// The scan stops at the first entry whose package and class both match
				// CoreService.
				for (int i = 0, s = infos.size(); !isCallRun && i < s; i++) {
					RunningServiceInfo info = infos.get(i);
					if (info.service.getPackageName().equals(CoreService.class.getPackage().getName())
							&& info.service.getClassName().trim().equals(CoreService.class.getName())) {
						isCallRun = true;
					}
				}
				if (!isCallRun) {
					service.startService(new Intent(service, CoreService.class));
				}

				Thread.sleep(5 * 60 * 1000);
			} catch (Exception e) {
				LogUtil.logError("monitor", e);
			}
		}
	}

}
