package com.norvizo.util.log;

import android.util.Log;

/** Log output of the norvizo utilities, on while the v1 log switch is on. */
public final class Logger {
	private Logger() {
	}

	public static void debug(String tag, String msg) {
		if (com.melnodex.utils.Logger.isEnabled()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (com.melnodex.utils.Logger.isEnabled()) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
