/*
 * Reads a taxi position. The distance text under distanceDetail is optional, while lng and lat are
 * required, and getString throws JSONException when either is absent.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiPosParser extends BaseParser{

	private static final long serialVersionUID = 1L;
	public String estDistance;
	public String estTimeUsage;
	public String lng;
	public String lat;
	
	@Override
	public void parseData(JSONObject json) throws JSONException {
		estDistance=json.optString("distanceDetail");
		lng=json.getString("lng");
		lat=json.getString("lat");
	}
	

}
