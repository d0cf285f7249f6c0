/*
 * Holds the single TaskManager, created when this class first loads.
 */
package com.cx.cm.core;

class TaskManagerHolder {
	static TaskManager INSTANCE = new TaskManager();
}
