/*
 * Hands formatting of the current time or of a long time value, and parsing of a text back to a
 * long, straight on to the same-named utility class, adding nothing of its own.
 */
package com.tools.android.common.time;

/**
 * The order form's names for {@link com.common.utils.time.format.DateUtils}.
 */
public final class DateUtils {

	private DateUtils() {
	}

	public static String formatNow(String pattern) {
		return com.common.utils.time.format.DateUtils.formatNow(pattern);
	}

	public static String formatTime(long time, String pattern) {
		return com.common.utils.time.format.DateUtils.format(time, pattern);
	}

	public static long parseTime(String text, String pattern) {
		return com.common.utils.time.format.DateUtils.parse(text, pattern);
	}
}
