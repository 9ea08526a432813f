/*
 * Reads token and secret with get calls, which throw JSONException when absent, while
 * firstSignInUp is optional and falls back to 1.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser extends BaseParser
{
	private static final long serialVersionUID = 1L;
	public String token;
	public String secret;
	public int firstLogin;

	@Override
	public void parseData(JSONObject jsObject) throws JSONException
	{
		token = jsObject.getString("token");
		secret = jsObject.getString("secret");
		firstLogin = jsObject.optInt("firstSignInUp", 1);
	}

}
