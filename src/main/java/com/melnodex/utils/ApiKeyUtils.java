package com.melnodex.utils;

/** The request keys ("key", "apikey") sent with location and driver queries. */
public final class ApiKeyUtils {
	private ApiKeyUtils() {
	}

	/** { current time in ms, its key }, as CommonUtils.createMelnodexKey makes them. */
	public static String[] getKeys() {
		return CommonUtils.createMelnodexKey();
	}
}
