/*
 * Parses the login reply. result becomes a double, which is NaN when the key is missing or not
 * numeric. token and uid stay null when missing or JSON null.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the login call.
 */
public class UserSessionEntity {
	private double result;
	private String token;
	private String uid;

	public UserSessionEntity(JSONObject json) {
		result = json.optDouble("result");
		token = json.isNull("token") ? null : json.optString("token");
		uid = json.isNull("uid") ? null : json.optString("uid");
	}

	public final double getResult() {
		return result;
	}

	public final String getToken() {
		return token;
	}

	public final String getUid() {
		return uid;
	}
}
