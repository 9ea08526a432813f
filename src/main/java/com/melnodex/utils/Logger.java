package com.melnodex.utils;

import android.util.Log;

/**
 * Log output of the v1 line; silent unless enabled (MelnodexApp enables it for debuggable builds).
 */
public final class Logger {
	private static boolean enabled = false;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void log(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
