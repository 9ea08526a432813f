/*
 * Fills the driver, company and position fields of an accepted order from one flat JSON object,
 * using opt reads so a missing key yields 0 or an empty string instead of an exception.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

public class DriverAcceptedParser extends BaseParser
{
	private static final long serialVersionUID = 1L;
	public long orderId;
	public String driverName;
	public String driverPhone;
	public String driverLicense;
	public double lng;
	public double lat;
	public int type;
	public String cid;
	public int driverId;
	public String photo;
	public String taxiCompany;
		
	@Override
	public void parseData(JSONObject jsonData)
	{
		 orderId = jsonData.optLong("orderId");
		 driverName = jsonData.optString("driverName");
		 driverPhone = jsonData.optString("driverPhone");
		 driverLicense = jsonData.optString("driverLicense");
		 // optDouble without a default gives NaN when lng or lat is absent, and NaN compares
		 // unequal to every number, itself included.
		 lng = jsonData.optDouble("lng");
		 lat = jsonData.optDouble("lat");
		 type = jsonData.optInt("type");
		 cid = jsonData.optString("cid");
		 driverId = jsonData.optInt("driverId");
		 photo = jsonData.optString("photo");
		 taxiCompany = jsonData.optString("taxiCompany");
		
	}

}
