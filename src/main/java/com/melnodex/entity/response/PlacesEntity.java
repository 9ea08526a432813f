/*
 * Collects the texts of the reply's places array in their order. A missing array leaves the list
 * empty, and optString turns non-text elements into text.
 */
package com.melnodex.entity.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reply of the popular-places call: the place names. */
public class PlacesEntity {
	private final List<String> places = new ArrayList<String>();

	public PlacesEntity(JSONObject json) {
		JSONArray array = json.optJSONArray("places");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				places.add(array.optString(i));
			}
		}
	}
}
