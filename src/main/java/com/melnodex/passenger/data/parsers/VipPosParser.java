/*
 * Reads the current VIP driver's position from carLng and carLat, which must be present or
 * getString throws JSONException. It also reads optional distance text under the key
 * disTanceDetail.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP当前代驾司机位置信息
 */
public class VipPosParser extends BaseParser{

	private static final long serialVersionUID = 1L;
	public String estDistance;
	public String lng;
	public String lat;
	
	@Override
	public void parseData(JSONObject json) throws JSONException {
		estDistance=json.optString("disTanceDetail");
		lng=json.getString("carLng");
		lat=json.getString("carLat");
	}

}
