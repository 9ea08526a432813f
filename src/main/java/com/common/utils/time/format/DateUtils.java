package com.common.utils.time.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text in a pattern (SimpleDateFormat, default time zone) and back.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/** Now in the pattern. */
	public static String formatNow(String pattern) {
		return format(System.currentTimeMillis(), pattern);
	}

	/** The time (ms) in the pattern. */
	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** The time (ms) of a text in the pattern; a text not in it throws IllegalArgumentException. */
	public static long parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(text, e);
		}
	}
}
