/*
 * One process-wide instance keeps the running service, an event list and a single-thread scheduler
 * that is built on demand. schedule creates the scheduler when none runs and returns the task's
 * position in the list. cancel takes that position and drops tasks from the end, so an earlier
 * position also cancels every later task. Once the list is empty the scheduler is shut down, and
 * the next schedule builds a new one.
 */
package com.cx.cm.core;

import com.cx.cm.model.StatusEvent;
import com.drasator.trafficbox.CoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shared state of the status service: the running service, its event log and a scheduler that
 * exists only while tasks are scheduled on it.
 */
public class StatusManager {
	private static final StatusManager INSTANCE = new StatusManager();

	public CoreService service;
	public final List<StatusEvent> events = new ArrayList<StatusEvent>();
	private ScheduledExecutorService scheduler;
	private final List<Future<?>> tasks = new ArrayList<Future<?>>();

	public static StatusManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addEvent(StatusEvent event) {
		events.add(event);
	}

	/** True while the scheduler runs. */
	public synchronized boolean isReady() {
		return scheduler != null && !scheduler.isShutdown();
	}

	/** Runs the task after delay milliseconds; its index is the value that cancel takes. */
	public synchronized int schedule(Runnable task, long delay) {
		if (!isReady()) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		tasks.add(scheduler.schedule(task, delay, TimeUnit.MILLISECONDS));
		return tasks.size() - 1;
	}

	/** Cancels the task at index and every later one, and stops the scheduler once none are left. */
	public synchronized void cancel(int index) {
		while (tasks.size() > index) {
			// Removing from the end keeps the positions returned by schedule valid for the
			// remaining tasks; cancel(true) also interrupts a running task.
			tasks.remove(tasks.size() - 1).cancel(true);
		}
		if (tasks.isEmpty() && scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
	}
}
