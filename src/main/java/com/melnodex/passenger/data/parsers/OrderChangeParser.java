/*
 * Reads an order status change from a flat JSON object with opt calls; orderId is read with optInt
 * here, so an id beyond int range does not come through intact.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

public class OrderChangeParser extends BaseParser
{
	private static final long serialVersionUID = 1L;
	public int driverId;
	public int status;
	public String lng;
	public String lat;
	public int orderId;

	@Override
	public void parseData(JSONObject jsObject)
	{
		driverId = jsObject.optInt("driverId");
		status = jsObject.optInt("status");
		lng = jsObject.optString("lng");
		lat = jsObject.optString("lat");
		orderId = jsObject.optInt("orderId");
	}

}
