package com.melnodex.entity.response;

import org.json.JSONException;

/** The start-up reply as AppService builds it (read by the welcome page as an InitEntity). */
public class CityListEntity extends InitEntity {
	public CityListEntity(String json) throws JSONException {
		super(json);
	}
}
