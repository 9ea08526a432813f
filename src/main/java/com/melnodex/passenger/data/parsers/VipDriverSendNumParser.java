/*
 * Reads how many drivers the VIP call was sent to; getInt throws JSONException when
 * sendDriverCount is missing or not numeric.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName VipDriverSendNumParser
 * @Description Vip呼叫后返回主动选单司机派发人数
 */
public class VipDriverSendNumParser extends BaseParser {

	private static final long serialVersionUID = 1L;
	public int driverCount;

	@Override
	public void parseData(JSONObject json) throws JSONException {
		driverCount = json.getInt("sendDriverCount");
	}

}
