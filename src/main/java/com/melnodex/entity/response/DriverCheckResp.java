/*
 * Reads the token-check reply into seven strings. Each field follows one rule: an absent key or
 * JSON null gives null, and any other value gives its text, so "status":1 becomes "1". Unlike the
 * double-based replies, result stays a string here, and a missing result is null rather than NaN.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the user-info call (token check 2029): result plus the user profile.
 */
public class DriverCheckResp {
	private String result;
	private String status;
	private String name;
	private String mobile;
	private String boundNumber;
	private String avatarUrl;
	private String faceUrl;

	public DriverCheckResp(JSONObject json) {
		result = json.isNull("result") ? null : json.optString("result");
		status = json.isNull("status") ? null : json.optString("status");
		name = json.isNull("name") ? null : json.optString("name");
		mobile = json.isNull("mobile") ? null : json.optString("mobile");
		// The bound number is read from the zhifubao key, which differs from the field's name.
		boundNumber = json.isNull("zhifubao") ? null : json.optString("zhifubao");
		avatarUrl = json.isNull("avatar") ? null : json.optString("avatar");
		faceUrl = json.isNull("face") ? null : json.optString("face");
	}

	public final String getResult() {
		return result;
	}

	public final String getStatus() {
		return status;
	}

	public final String getName() {
		return name;
	}

	public final String getMobile() {
		return mobile;
	}

	public final String getBoundNumber() {
		return boundNumber;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final String getFaceUrl() {
		return faceUrl;
	}
}
