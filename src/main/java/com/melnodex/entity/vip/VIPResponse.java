/*
 * Shape of the "com" block of a server reply: an error code, a text and a cookie, filled in by
 * Gson.
 */
package com.melnodex.entity.vip;

public class VIPResponse {
	public static class CommonPara {
		public int err_code;
		public String text;
		public String cookie;
	}
}
