/*
 * Singleton that owns two single-thread executors chosen by index 0 or 1. It also holds a shared
 * Toast, a list of request entries and a SessionInfo listener. ensureExecutors creates or
 * recreates both pools. execute silently drops a task whose executor is null or whose index is not
 * 0 or 1. showToast re-shows a toast on one timer until a second timer cancels it.
 */
package com.cx.cm.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cx.cm.model.RequestBuilder;
import com.cx.cm.model.SessionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
	public ExecutorService primaryExecutor;
	private ExecutorService secondaryExecutor;
	private SharedPreferences preferences;
	private Toast toast;
	public List entries;
	private SessionInfo listener;
	public boolean paused;
	public Context context;

	TaskManager() {
		paused = false;
		listener = null;
		entries = new ArrayList();
	}

	public static TaskManager getInstance() {
		return TaskManagerHolder.INSTANCE;
	}

	public Toast getToast(Context context) {
		initToast(context);
		return toast;
	}

	/**
	 * Shuts down the current pool at that index before replacing it. Tasks already queued there
	 * still finish, and new ones go to the fresh pool. Indexes other than 0 and 1 are ignored.
	 */
	public void startExecutor(int executorIndex) {
		if (executorIndex == 0) {
			shutdownExecutor(0);
			primaryExecutor = Executors
					.newFixedThreadPool(1);
		} else if (executorIndex == 1) {
			shutdownExecutor(1);
			secondaryExecutor = Executors
					.newFixedThreadPool(1);
		}
	}

	public void setPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * Sets the text, then shows the toast immediately and again every 3000 ms. A second timer
	 * cancels both the toast and the repeating timer after showInterval ms. For example,
	 * showInterval 7000 shows the toast at 0, 3000 and 6000 ms and cancels it at 7000.
	 */
	public void showToast(Toast toast, String content,
			int showInterval) {
		final Timer toastTimer = new Timer();
		toast.setText(content);
		toastTimer.schedule(new ToastShowTask(this, toast), 0L, 3000L);
		new Timer().schedule(new ToastCancelTask(this, toast, toastTimer),
				showInterval);
	}

	public void addEntry(RequestBuilder entry) {
		entries.add(entry);
	}

	public void setListener(SessionInfo info) {
		listener = info;
	}

	public void execute(Thread task, int executorIndex) {
		if (executorIndex == 0) {
			if (primaryExecutor != null)
				primaryExecutor.execute(task);
		} else if (executorIndex == 1) {
			if (secondaryExecutor != null)
				secondaryExecutor.execute(task);
		}
	}

	public SessionInfo getListener() {
		return listener;
	}

	/**
	 * Uses shutdown, not shutdownNow, so tasks already submitted still run.
	 */
	public void shutdownExecutor(int executorIndex) {
		if (executorIndex == 0) {
			if ((primaryExecutor != null)
					&& (!primaryExecutor.isShutdown()))
				primaryExecutor.shutdown();
		} else if (executorIndex == 1) {
			if ((secondaryExecutor != null)
					&& (!secondaryExecutor.isShutdown()))
				secondaryExecutor.shutdown();
		}
	}

	/**
	 * Creates the shared toast only once, with empty text. Later calls keep the first context.
	 */
	@SuppressLint("ShowToast")
	public void initToast(Context context) {
		if (toast == null)
			toast = Toast.makeText(context, "", 1);
	}

	/**
	 * Restarts both pools if either is missing or shut down, even if the other is still running.
	 * Returns false only if a pool is still unusable after the restart.
	 */
	public boolean ensureExecutors() {
		boolean result = true;
		if ((primaryExecutor == null)
				|| (primaryExecutor.isShutdown())
				|| (secondaryExecutor == null)
				|| (secondaryExecutor.isShutdown())) {
			startExecutor(0);
			startExecutor(1);
			if ((primaryExecutor == null)
					|| (primaryExecutor.isShutdown())
					|| (secondaryExecutor == null)
					|| (secondaryExecutor.isShutdown()))
				result = false;
		}
		return result;
	}
}
