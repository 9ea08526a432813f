package com.melnodex.net.http;

import java.io.IOException;
import java.util.Map;

/**
 * Posts a VIP JSON command. The cipher the VIP server expects is not part of this source tree, so
 * the body goes as plain JSON; the headers (appversion, apiversion) go along as given.
 */
public final class EncryptedHttpPoster {
	private EncryptedHttpPoster() {
	}

	public static String postEncrypted(String url, String body, Map<String, Object> headers) throws IOException {
		return HttpManager.post(url, body, "application/json; charset=utf-8", headers);
	}
}
