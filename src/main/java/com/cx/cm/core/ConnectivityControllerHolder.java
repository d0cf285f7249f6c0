/*
 * Holds the single ConnectivityController, created when this class first loads.
 */
package com.cx.cm.core;

final class ConnectivityControllerHolder {
	static final ConnectivityController INSTANCE = new ConnectivityController();
}
