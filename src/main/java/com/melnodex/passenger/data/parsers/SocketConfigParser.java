/*
 * Reads three version strings from the numeric keys "80", "81" and "82" with optString, so an
 * absent key gives an empty string.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

public class SocketConfigParser extends BaseParser
{
	private static final long serialVersionUID = 608152706878418883L;
	public String cityVer;
	public String airportVer;
	public String configVer;
	
	

	@Override
	public void parseData(JSONObject jsObject)
	{
		cityVer = jsObject.optString ("80");
		airportVer = jsObject.optString("81");
		configVer = jsObject.optString("82");
	}

}
