/*
 * Sends formatted messages and exception details to the Android log, and writes them to the file
 * at LogSettings.logFilePath. The logInfo, logWarning and logError methods log only while
 * LogSettings.debugMode is set, whereas the two file writers log to Logcat regardless. Both file
 * writers open the file with RandomAccessFile, seek to its end or its start, write with
 * writeChars, swallow any exception and close through closeQuietly.
 */
package com.cx.cm.log;

import android.util.Log;

import com.cx.cm.config.logging.LogSettings;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 打log工具
 */
public final class LogUtil {
	/**
	 * Emits one Log.e entry per stack frame, each repeating the message and cause, so a trace of
	 * 20 frames gives 20 entries and an empty trace logs nothing.
	 */
	public static void logError(String log_tag, Exception e) {
		if (LogSettings.debugMode) {
			StackTraceElement[] stacks = e.getStackTrace();
			for (int i = 0; i < stacks.length; ++i) {
				String content = new StringBuilder("[error]").append(e.getMessage()).append("[cause]").append(e.getCause())
						.append("[stackTrace][class]").append(stacks[i].getClassName())
						.append("[line]").append(stacks[i].getLineNumber())
						.append("[method]").append(stacks[i].getMethodName()).append("[file]")
						.append(stacks[i].getFileName()).toString();
				Log.e(log_tag, content);
			}
		}
	}

	public static void logInfo(String log_tag, String message) {
		if (LogSettings.debugMode)
			Log.i(log_tag, message);
	}

	/**
	 * Formats as "[name]value", so ("speed", 1.5f) gives "[speed]1.5"; the string is built even
	 * when debugMode is off, and the other typed variants below work the same way.
	 */
	public static void logInfoFloat(String log_tag, String msgName, float msg) {
		String message = new StringBuilder("[").append(msgName).append("]")
				.append(msg).toString();
		if (LogSettings.debugMode)
			Log.i(log_tag, message);
	}

	public static void logInfoInt(String log_tag, String msgName, int msg) {
		String message = new StringBuilder("[").append(msgName).append("]")
				.append(msg).toString();
		if (LogSettings.debugMode)
			Log.i(log_tag, message);
	}

	public static void logInfoString(String log_tag, String msgName, String msg) {
		String message = new StringBuilder("[").append(msgName).append("]")
				.append(msg).toString();
		if (LogSettings.debugMode)
			Log.i(log_tag, message);
	}

	public static void logInfoBool(String log_tag, String msgName, boolean msg) {
		String message = new StringBuilder("[").append(msgName).append("]")
				.append(msg).toString();
		if (LogSettings.debugMode)
			Log.i(log_tag, message);
	}

	/**
	 * Writes the message, cause, localized message and one tab-separated line per stack frame; the
	 * Log.e call here is not gated by debugMode.
	 */
	public static void writeErrorToFile(String log_tag, Exception e) {
		File logFile = new File(LogSettings.logFilePath);
		RandomAccessFile logFileAccess = null;
		try {
			boolean hasLog = false;
			if ((logFile.exists()) && (logFile.isFile())) {
				// append only while the file is within the size limit, otherwise write from the start
				if (logFile.length() <= LogSettings.maxLogSize)
					hasLog = true;
			} else {
				logFile.createNewFile();
			}

			String logContent = null;
			// Mode "rwd" makes each write of file content reach the storage device before the call
			// returns.
			logFileAccess = new RandomAccessFile(logFile,
					"rwd");
			// Seeking to 0 overwrites from the start without truncating, so bytes beyond the new
			// text stay in the file.
			if (hasLog)
				logFileAccess.seek(logFile.length());
			else
				logFileAccess.seek(0L);

			logContent = new StringBuilder("[tag]")
					.append(e.getMessage()).append("\n")
					.append(e.getCause()).append("\n")
					.append(e.getLocalizedMessage()).append("\n").toString();
			StackTraceElement[] stacks = e.getStackTrace();
			for (int i = 0; i < stacks.length; ++i) {
				StackTraceElement stackLog = stacks[i];
				String stack = new StringBuilder("[class]")
						.append(stackLog.getClassName()).append("\t")
						.append("[file]").append(stackLog.getFileName())
						.append("\t").append("[method]")
						.append(stackLog.getMethodName()).append("\t")
						.append("[line]").append(stackLog.getLineNumber())
						.append("\n").toString();
				logContent = new StringBuilder(String.valueOf(logContent))
						.append(stack).toString();
			}
			Log.e(log_tag, logContent);
			// writeChars stores each char as two bytes, high byte first, so the file holds UTF-16
			// text rather than UTF-8.
			logFileAccess.writeChars(logContent);
		} catch (Exception ex) {
			// ignore
		} finally {
			closeQuietly(logFileAccess);
		}
	}

	public static void logWarning(String log_tag, String message) {
		if (LogSettings.debugMode) {
			Log.w(log_tag, message);
		}
	}

	/**
	 * Appends "[tag]msg" and a newline with no size limit, and mirrors msg to Log.d whatever
	 * debugMode says.
	 */
	public static void writeLogToFile(String logTag, String msg, int logLevel) {
		boolean hasLog = false;

		File logFile = new File(LogSettings.logFilePath);
		RandomAccessFile logFileAccess = null;
		try {
			if ((logFile.exists()) && (logFile.isFile()))
				hasLog = true;
			else
				logFile.createNewFile();

			String logContent = null;
			logFileAccess = new RandomAccessFile(logFile,
					"rwd");
			if (hasLog)
				logFileAccess.seek(logFile.length());
			else
				logFileAccess.seek(0L);

			String tagName;
			// Level 0 keeps the caller's tag in the file line; any other level writes the literal
			// "tag", so level 1 gives "[tag]msg".
			switch (logLevel) {
			case 0:
				tagName = logTag;
				break;
			default:
				tagName = "tag";
				break;
			}

			logContent = new StringBuilder("[").append(tagName).append("]")
					.append(msg).append("\n").toString();

			logFileAccess.writeChars(logContent);
			Log.d(logTag, msg);
		} catch (Exception e) {
            // ignore
        } finally {
			closeQuietly(logFileAccess);
		}
	}

	/** Closes the log file on every path, so a failed seek or write leaves no handle open. */
	private static void closeQuietly(RandomAccessFile logFileAccess) {
		try {
			if (logFileAccess != null)
				logFileAccess.close();
		} catch (Exception e) {
			// ignore
		}
	}
}
