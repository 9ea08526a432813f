/*
 * Reads driver, order and status fields from a flat JSON object with opt calls; status and both
 * coordinates are kept as strings here, so missing values become empty strings.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

public class DriverArrivedParser extends BaseParser
{
	private static final long serialVersionUID = 1L;
	public int driverId;
	public String status;
	public String lng;
	public String lat;
	public String tip;
	public long orderId;
	

	@Override
	public void parseData(JSONObject jsObject)
	{
		driverId = jsObject.optInt("driverId");
		status = jsObject.optString("status");
		lng = jsObject.optString("lng");
		lat = jsObject.optString("lat");
		tip = jsObject.optString("tip");
		orderId = jsObject.optLong("orderId");
	}

}
