package com.melnodex.utils;

/** The request keys ("key", "apikey") sent with location and driver queries. */
public final class ApiKeyUtil {
	private ApiKeyUtil() {
	}

	/** { current time in ms, its key }, as CommonUtils.createMelnodexKey makes them. */
	public static String[] getKeys() {
		return CommonUtils.createMelnodexKey();
	}
}
