package com.toolkit.android.common.text;

/**
 * Checks on texts.
 */
public final class StringChecker {
	private StringChecker() {
	}

	/** True for null or a text of blanks only. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
