/*
 * Reads the cancel reply's result as a double; a missing or non-numeric result becomes NaN.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the cancel-order call (2011).
 */
public class CancelOrderEntity {
	private double code;

	public CancelOrderEntity(JSONObject json) {
		code = json.optDouble("result");
	}

	public final double getCode() {
		return code;
	}
}
