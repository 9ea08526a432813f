package com.melnodex.net.http;

import com.melnodex.utils.CommonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A form POST to a full URL, stamped with the time key of CommonUtils.createDhfTimeKey
 * (curtime, curtimekey) as the other v1 requests are.
 */
public final class SignedHttpSender {
	private SignedHttpSender() {
	}

	public static String post(String url, Map<String, String> fields) throws IOException {
		Map<String, Object> params = new HashMap<String, Object>();
		if (fields != null) {
			params.putAll(fields);
		}
		String[] timeKey = CommonUtils.createDhfTimeKey();
		params.put("curtime", timeKey[0]);
		params.put("curtimekey", timeKey[1]);
		return HttpManager.post(url, HttpManager.encode(params), "application/x-www-form-urlencoded; charset=utf-8", null);
	}
}
