package com.melnodex.utils;

/** The time stamp and its key (curtime, curtimekey) sent with session requests. */
public final class TimeKeyUtils {
	private TimeKeyUtils() {
	}

	public static String[] getTimeAndKey() {
		return CommonUtils.createDhfTimeKey();
	}
}
