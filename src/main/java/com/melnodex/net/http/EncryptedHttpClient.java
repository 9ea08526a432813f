package com.melnodex.net.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a numbered command (cmd) with its fields to the API host; like EncryptedHttpPoster the
 * fields go unencrypted, since the cipher is not part of this source tree.
 */
public final class EncryptedHttpClient {
	private EncryptedHttpClient() {
	}

	public static String request(int commandId, Map<String, String> fields) throws IOException {
		Map<String, Object> params = new HashMap<String, Object>();
		if (fields != null) {
			params.putAll(fields);
		}
		params.put("cmd", String.valueOf(commandId));
		return HttpManager.post(HttpManager.getHostAddress() + "/api.php", HttpManager.encode(params),
				"application/x-www-form-urlencoded; charset=utf-8", null);
	}
}
