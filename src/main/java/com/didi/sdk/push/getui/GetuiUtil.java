/*
 * Copies a JSONObject's top-level entries into a HashMap without converting nested values; returns
 * null for null input or when reading any key fails, dropping entries already copied.
 */
package com.didi.sdk.push.getui;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiUtil {
	public static HashMap<String, Object> getMapFromJson(JSONObject jo) {
		if (jo == null) {
			return null;
		}

		Iterator<String> it = jo.keys();
		HashMap<String, Object> ret = new HashMap<String, Object>();
		if (it != null) {
			while (it.hasNext()) {
				String key = it.next();
				try {
					Object value = jo.get(key);
					ret.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return ret;
	}
}
