/*
 * Extends Order's parsing by also filling a driver from the "driver" key; the carDriver declared
 * here hides Order's field, so both are parsed from that same object.
 */
package com.melnodex.passenger.bussiness.common.model;

import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;

import org.json.JSONObject;

public class YCarOrder extends Order {

	public YCarDriver carDriver;

	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		
		if (json.optJSONObject("driver") != null) {
			carDriver = new YCarDriver();
			JSONObject driverJson = json.optJSONObject("driver");
			carDriver.parse(driverJson);
		}
	}

}
