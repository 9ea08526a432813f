/*
 * Reads the notice reply into three strings, each null when its key is absent or JSON null and
 * otherwise its text, so a numeric notificationseq such as 12 becomes "12".
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the notice call (2060).
 */
public class NotificationEntity {
	private String result;
	private String msg;
	private String notificationSeq;

	public NotificationEntity(JSONObject json) {
		result = json.isNull("result") ? null : json.optString("result");
		msg = json.isNull("msg") ? null : json.optString("msg");
		notificationSeq = json.isNull("notificationseq") ? null : json.optString("notificationseq");
	}

	public final String getResult() {
		return result;
	}

	public final String getMsg() {
		return msg;
	}

	public final String getNotificationSeq() {
		return notificationSeq;
	}
}
