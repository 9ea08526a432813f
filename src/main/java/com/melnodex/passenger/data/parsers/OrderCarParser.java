/*
 * Fills an order's timing and status fields plus the nested Car and StartLoc objects from one JSON
 * object. Every read is a get call, so any missing key throws JSONException; fields read before
 * the failure keep their new values and the rest keep their old ones.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCarParser extends BaseParser
{

	private static final long serialVersionUID = 1L;
	public String appointTime;
	public int timeUsage;
	public int orderStatus;
	public String cancelAlertMsg;
	public String cancelTimeThreshold;
	/**
	 * Created once with the parser and overwritten in place by parseData, so anyone holding this
	 * Car sees the new values.
	 */
	public Car car = new Car();
	public StartLoc startLoc = new StartLoc();

	public static class Car implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String driverId;
		public String driverType;
		public String carType;
		public String driverName;
		public String driverPhone;
		public String carPlateId;
		public String carModel;
	}

	public static class StartLoc implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String addr;
		public String lat;
		public String lng;
	}

	@Override
	public void parseData(JSONObject jsObject) throws JSONException
	{

		appointTime = jsObject.getString("appointTime");
		timeUsage = jsObject.getInt("timeUsage");
		orderStatus = jsObject.getInt("orderStatus");
		cancelAlertMsg = jsObject.getString("cancelAlertMsg");
		cancelTimeThreshold = jsObject.getString("cancelTimeThreshold");

		// car must be a JSON object; a missing key or a non-object value throws before any car
		// field is changed.
		JSONObject jsCar = jsObject.getJSONObject("car");

		car.driverId = jsCar.getString("driverId");
		car.driverType = jsCar.getString("driverType");
		car.carType = jsCar.getString("carType");
		car.driverName = jsCar.getString("driverName");
		car.driverPhone = jsCar.getString("driverPhone");
		car.carPlateId = jsCar.getString("carPlateId");
		car.carModel = jsCar.getString("carModel");


		JSONObject jsStartLoc = jsObject.getJSONObject("startLoc");
		startLoc.addr = jsStartLoc.getString("addr");
		startLoc.lat = jsStartLoc.getString("lat");
		startLoc.lng = jsStartLoc.getString("lng");
	}

}
