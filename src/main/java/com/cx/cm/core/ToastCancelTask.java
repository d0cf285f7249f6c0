/*
 * Timer task that TaskManager.showToast runs once after the display interval. It hides the toast
 * and cancels the repeating show timer, which stops further re-shows.
 */
package com.cx.cm.core;

import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

class ToastCancelTask extends TimerTask {
	ToastCancelTask(TaskManager taskManager, Toast toast, Timer timer) {
		this.taskManager = taskManager;
		this.toast = toast;
		this.timer = timer;
	}

	private final Toast toast;
	private final Timer timer;

	final TaskManager taskManager;

	@Override
	public void run() {
		toast.cancel();
		timer.cancel();
	}
}
