/*
 * Reads the required code and msg fields of a status object; a null input is rejected with
 * NullPointerException before any field is touched, and a missing key throws JSONException.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserRspStatus extends BaseParser
{
	private static final long serialVersionUID = -9078285011706954023L;
	public int msgCode;
	public String msgString;

	@Override
	public void parseData(JSONObject jsonObject) throws JSONException
	{
		if(jsonObject == null)
		{
			throw new NullPointerException("json object is null.");
		}

		msgCode = jsonObject.getInt("code");
		msgString = jsonObject.getString("msg");
	}
}
