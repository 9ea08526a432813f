/*
 * Turns a reply into a result code and optional user text fields. The result is read with
 * optDouble, so a missing or non-numeric result becomes NaN, which equals no number, so any ==
 * test against a code is false. Each text field is null when its key is absent or JSON null, and
 * otherwise its text, with numbers turned into text.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain reply of the account and order calls: result code plus the user fields some calls return.
 */
public class CommonResponseEntity {
	private double result;
	private String name;
	private String mobile;
	private String boundNumber;
	private String avatarUrl;
	private String jjlCount;
	private String mileages;

	/**
	 * The text is parsed first, so malformed JSON throws JSONException before any field is set.
	 */
	public CommonResponseEntity(String json) throws JSONException {
		this(new JSONObject(json));
	}

	public CommonResponseEntity(JSONObject json) {
		result = json.optDouble("result");
		name = json.isNull("name") ? null : json.optString("name");
		mobile = json.isNull("mobile") ? null : json.optString("mobile");
		boundNumber = json.isNull("zhifubao") ? null : json.optString("zhifubao");
		avatarUrl = json.isNull("avatar") ? null : json.optString("avatar");
		jjlCount = json.isNull("jiajiling") ? null : json.optString("jiajiling");
		mileages = json.isNull("mileages") ? null : json.optString("mileages");
	}

	public final double getResult() {
		return result;
	}

	public final double getCode() {
		return result;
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

	public final String getJjlCount() {
		return jjlCount;
	}

	public final String getMileages() {
		return mileages;
	}
}
