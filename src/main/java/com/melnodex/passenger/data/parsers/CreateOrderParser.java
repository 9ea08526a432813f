/*
 * Copies six order-creation fields from a flat JSON object into public fields; every read is an
 * opt call, so an absent key leaves 0 or an empty string and parseData does not fail on missing
 * keys.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

public class CreateOrderParser extends BaseParser
{
	private static final long serialVersionUID = 1L;
	public long orderId;
	public int waitingTime;
	public String vipWaitingTime;
	public String estDistance;
	public String estTimeUsage;
	public int estTaxiPrice;

	
	@Override
	public void parseData(JSONObject jsonDataObject)
	{
		orderId  = jsonDataObject.optLong("orderId");
		waitingTime  = jsonDataObject.optInt("waitingTime");
		vipWaitingTime  = jsonDataObject.optString("vipWaitingTime");
		estDistance  = jsonDataObject.optString("estDistance");
		estTimeUsage  = jsonDataObject.optString("estTimeUsage");
		estTaxiPrice  = jsonDataObject.optInt("estTaxiPrice");
	}

}
