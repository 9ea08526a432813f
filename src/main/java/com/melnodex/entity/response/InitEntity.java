/*
 * Parses the start-up reply text into four strings and two string maps. The constructor reads the
 * scalar fields with optString, so missing ones become empty strings, and passes the citynames and
 * cityvalues objects to read; a missing object leaves its map empty.
 */
package com.melnodex.entity.response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the start-up call (2021): the result ("101" when an update is offered), the update
 * link, text and must-update tag, and the city names and values the server serves.
 */
public class InitEntity {
	private final String result;
	private final String url;
	private final String info;
	private final String mustUpdate;
	private final Map<String, String> cityNames = new HashMap<String, String>();
	private final Map<String, String> cityValues = new HashMap<String, String>();

	/**
	 * Malformed text throws JSONException here, and no entity is built.
	 */
	public InitEntity(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		result = o.optString("result");
		url = o.optString("url");
		info = o.optString("info");
		mustUpdate = o.optString("mustupdate");
		read(o.optJSONObject("citynames"), cityNames);
		read(o.optJSONObject("cityvalues"), cityValues);
	}

	private static void read(JSONObject from, Map<String, String> into) {
		if (from == null) {
			return;
		}
		// Every key is copied; a non-string value is stored as its text, e.g. 5 as "5".
		for (Iterator<String> keys = from.keys(); keys.hasNext();) {
			String k = keys.next();
			into.put(k, from.optString(k));
		}
	}

	public final String getResult() {
		return result;
	}

	public final String getUrl() {
		return url;
	}

	public final String getInfo() {
		return info;
	}

	public final String getMustUpdate() {
		return mustUpdate;
	}

	/**
	 * Returns the entity's own map, not a copy, so a caller's changes show in later calls.
	 */
	public final Map<String, String> getCityNames() {
		return cityNames;
	}

	public final Map<String, String> getCityValues() {
		return cityValues;
	}
}
