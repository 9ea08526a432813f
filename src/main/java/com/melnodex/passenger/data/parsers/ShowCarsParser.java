/*
 * Turns the required "cars" array into a new carsList of Cars entries, one per element in order.
 * Each field is optional: strings default to empty, driverType to 0, and lat and lng to 0 through
 * an explicit default.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowCarsParser extends BaseParser
{
	private static final long serialVersionUID = 5559007766209985164L;
	public List<Cars> carsList;
	
	public static class Cars implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String carModel;
		public String carPlateId;
		public String carType;
		public String driverId;
		public String driverName;
		public String driverPhone;
		public int driverType;
		public double lat;
		public double lng;
	}

	@Override
	public void parseData(JSONObject jsData) throws JSONException
	{
		JSONArray carsArray = jsData.getJSONArray("cars");
		
		carsList = new ArrayList<Cars>();
		for(int i = 0; i < carsArray.length();i++) 
		{
			Cars car = new Cars();
			// getJSONObject throws JSONException for an element that is not an object, leaving
			// carsList holding only the cars before it.
			JSONObject jsObject = carsArray.getJSONObject(i);
			car.carModel = jsObject.optString("carModel");
			car.carPlateId = jsObject.optString("carPlateId");
			car.carType = jsObject.optString("carType");
			car.driverId = jsObject.optString("driverId", "");
			car.driverName = jsObject.optString("driverName", "");
			car.driverPhone = jsObject.optString("driverPhone");
			car.driverType = jsObject.optInt("driverType");
			// The explicit 0 default avoids the NaN optDouble returns without one, so a car
			// lacking coordinates reads as 0, 0.
			car.lat = jsObject.optDouble("lat", 0);
			car.lng = jsObject.optDouble("lng", 0);
			carsList.add(car);
		}
	}

}
