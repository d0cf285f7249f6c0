/*
 * Holds global, mutable logging switches and file locations as static fields. The log file path
 * and cache directory are built once, when the class loads, from the external storage root. Later
 * changes to logFileName or storageDir therefore do not update them. maxLogSize is 1024 * 1024 =
 * 1,048,576.
 */
package com.cx.cm.config.logging;

import android.os.Environment;

import java.io.File;

/**
 * 日志常量设置类。
 */
public final class LogSettings {
	public static boolean debugMode = false;
	public static boolean writeToFile = false;
	public static boolean showStackTrace = false;
	public static boolean enabled = true;

	public static String logFileName = "tb_log.txt";
	public static String storageDir = Environment.getExternalStorageDirectory()
			.toString();
	public static String logFilePath = new StringBuilder().append(storageDir)
			.append(File.separator).append(logFileName).toString();

	public static final String cacheDir = new StringBuilder().append(storageDir)
			.append(File.separator).append(".tb").toString();

	public static long maxLogSize = 1024 * 1024L;
}
