/*
 * Reports whether a string is null or holds only whitespace.
 */
package com.didi.map.navigation;

public class StringUtils {
	public static boolean isEmpty(String str) {
		// trim() drops every character up to space, so "\t\n" counts as empty.
		return  (str == null || str.trim().length() == 0);
	}
}
