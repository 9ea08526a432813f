/*
 * Reads four fields with get calls, so a missing or unconvertible driverCount, orderId, type or
 * cid throws JSONException and leaves the fields after it unset.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverSendNumParser extends BaseParser
{

	private static final long serialVersionUID = 1L;
	public int driverCount;
	public long orderId;
	public int type;
	public String cid;

	@Override
	public void parseData(JSONObject jsObject) throws JSONException
	{

		driverCount = jsObject.getInt("driverCount");
		orderId = jsObject.getLong("orderId");
		type = jsObject.getInt("type");
		cid = jsObject.getString("cid");
	}

}
