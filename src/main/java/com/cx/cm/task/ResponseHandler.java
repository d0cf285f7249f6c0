/*
 * Empty marker type that HttpRequestThread.setListener accepts for its callbacks.
 */
package com.cx.cm.task;

public interface ResponseHandler {
	
}
