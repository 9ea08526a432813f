package com.melnodex.entity.response;

import org.json.JSONObject;

/** Reply of the WeChat bind check (act isbind): status 0 means bound. */
public class BindInfoEntity {
	public final int status;

	public BindInfoEntity(JSONObject json) {
		status = json.optInt("status", -1);
	}
}
