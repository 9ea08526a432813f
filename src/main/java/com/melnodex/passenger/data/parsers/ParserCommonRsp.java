/*
 * Parses the common response envelope: the required "ret" object goes into rspStatus, while
 * "cookies" and "data" are kept as strings for later parsing.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserCommonRsp extends BaseParser
{
	private static final long serialVersionUID = 8127796018926198349L;
	public ParserRspStatus rspStatus;
	public String cookies;
	private String jsonDataString;

	public ParserCommonRsp()
	{
		super();
		rspStatus = new ParserRspStatus();
	}

	public String getJsonDataString()
	{
		return jsonDataString;
	}

	@Override
	public void parseData(JSONObject jsObject) throws JSONException
	{
		JSONObject jsRet = jsObject.getJSONObject("ret");
		rspStatus.parseData(jsRet);

		cookies = jsObject.optString("cookies");
		
		// Without a data key, jsonDataString keeps its previous value, which is null on a fresh
		// instance.
		if(jsObject.has("data"))
			jsonDataString = jsObject.optString("data");
	}
}
