/*
 * Holds the single AppConfig, created when this class first loads.
 */
package com.cx.cm.core;

final class AppConfigHolder {
	static final AppConfig INSTANCE = new AppConfig();
}
