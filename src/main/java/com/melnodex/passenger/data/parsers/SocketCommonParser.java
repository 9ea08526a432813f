/*
 * Parses a socket message envelope: the required "ret" object goes to the status parser, message
 * id and types are read optionally, and the "data" value is taken as text and parsed again into
 * dataJsonObject.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketCommonParser extends BaseParser
{
	private static final long serialVersionUID = 608152706878418883L;
	public int msgID;
	public int msgType;
	public int rspType;
	private SocketRspStausParser stausParser;
	private JSONObject dataJsonObject;
	

	public JSONObject getDataJsonObject()
	{
		return dataJsonObject;
	}

	public SocketRspStausParser getStausParser()
	{
		return stausParser;
	}

	public SocketCommonParser()
	{
		super();
		stausParser = new SocketRspStausParser();
	}

	@Override
	public void parseData(JSONObject jsObject) throws JSONException
	{
		JSONObject jsRet = jsObject.getJSONObject("ret");
		stausParser.parseData(jsRet);

		rspType = jsObject.optInt("rspType");
		msgID = jsObject.optInt("msgId");
		msgType = jsObject.optInt("msgType");
		
		try
		{
			if(jsObject.has("data"))
			{
				String temp = jsObject.getString("data");
				dataJsonObject = new JSONObject(temp);
			}
		}
		catch(Exception e)
		{
			// A data value that is not valid JSON text is only logged; parseData still returns
			// normally and dataJsonObject keeps its previous value.
			e.printStackTrace();
		}
		
	}

}
