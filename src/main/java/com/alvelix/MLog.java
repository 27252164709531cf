/*
 * Passes each log line to android.util.Log under the caller's tag, with one static switch that any
 * code may flip while the app runs.
 */
package com.alvelix;

import android.util.Log;

/**
 * Log wrapper. Debug lines are written only while debugLog is true; warnings and errors always.
 */
public class MLog {
	/**
	 * Public and mutable, so setting it false from anywhere silences every later d call in the
	 * process.
	 */
	public static boolean debugLog = true;

	public static void d(String tag, String msg) {
		if (debugLog) Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
