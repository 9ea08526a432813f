/*
 * Holds one address with its latitude and longitude read from a location object; optDouble makes a
 * missing coordinate NaN.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

public class SocketOrderParser$LocationParser extends BaseParser{
	private static final long serialVersionUID = -3140091534502862636L;
	public String addr; // 地址
	public double lat;
	public double lng; // 经纬度
	
	@Override
	public void parseData(JSONObject json) {
		addr = json.optString("addr");
		lat = json.optDouble("lat");
		lng = json.optDouble("lng");
	}
	
}
