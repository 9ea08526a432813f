/*
 * Reads the balance reply: result as a double, NaN when missing or non-numeric, and money as text,
 * null when absent or JSON null; the amount is never parsed into a number.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the account-balance call.
 */
public class MyFundEntity {
	private double result;
	private String money;

	public MyFundEntity(JSONObject json) {
		result = json.optDouble("result");
		money = json.isNull("money") ? null : json.optString("money");
	}

	public final double getResult() {
		return result;
	}

	public final String getMoney() {
		return money;
	}
}
