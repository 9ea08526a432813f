package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the share-text call (2061): the SMS text and how it is shared.
 */
public class ShareSmsEntity {
	private String result;
	private String status;
	private String msg;

	public ShareSmsEntity(JSONObject json) {
		result = json.isNull("result") ? null : json.optString("result");
		status = json.isNull("status") ? null : json.optString("status");
		msg = json.isNull("msg") ? null : json.optString("msg");
	}

	public final String getResult() {
		return result;
	}

	public final String getStatus() {
		return status;
	}

	public final String getMsg() {
		return msg;
	}
}
