/*
 * Timer task that TaskManager.showToast repeats every 3000 ms to show the same toast again.
 */
package com.cx.cm.core;

import android.widget.Toast;

import java.util.TimerTask;

class ToastShowTask extends TimerTask {
	ToastShowTask(TaskManager taskManager, Toast toast) {
		this.taskManager = taskManager;
		this.toast = toast;
	}

	private final Toast toast;
	final TaskManager taskManager;

	@Override
	public void run() {
		toast.show();
	}
}
