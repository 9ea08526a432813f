/*
 * Copies a taxi order detail object into flat public fields and parses the start and dest points
 * into two location holders. The holders are created once per parser and overwritten on each call.
 * Plain keys use opt getters, so absent values become 0 or empty strings. The location keys are
 * rebuilt from text with new JSONObject, which throws JSONException when a key is missing, and
 * sneakyThrow rethrows that unchanged.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

/**
 * 
 * @ClassName TaxiOrderDetailParser
 */
public class TaxiOrderDetailParser extends BaseParser {

	private static final long serialVersionUID = 1L;
	public long orderId;
	public String cid;
	public int cityId;
	public TaxiOrderDetailParser$LocationParser startLoc = new TaxiOrderDetailParser$LocationParser();
	public TaxiOrderDetailParser$LocationParser destLoc = new TaxiOrderDetailParser$LocationParser();
	public String orderTime;
	public int tip;
	public String customerName;
	public String customerPhone;
	public String ctTime;
	public int channelId;
	public int status;
	public String driverName;
	public String driverPhone;
	public String driverLicense;
	public String driverId;
	public String pickuptime;
	public String serviceCompnay;
	public int commentStatus;

	@Override
	public void parseData(JSONObject json) {
		try {
			orderId = json.optLong("orderId");
			cid = json.optString("cid");
			cityId = json.optInt("cityId");
			// Both locations are parsed before the remaining fields, so a missing start or dest
			// leaves orderTime and every field after it holding its old value.
			startLoc.parseData(new JSONObject(json.optString("start")));
			destLoc.parseData(new JSONObject(json.optString("dest")));
			orderTime = json.optString("orderTime");
			tip = json.optInt("tip");
			customerName = json.optString("customerName");
			customerPhone = json.optString("customerPhone");
			ctTime = json.optString("ctTime");
			channelId = json.optInt("channelId");
			status = json.optInt("status");
			driverName = json.optString("driverName");
			driverPhone = json.optString("driverPhone");
			driverLicense = json.optString("driverLicense");
			driverId = json.optString("driverId");
			pickuptime = json.optString("pickuptime");
			serviceCompnay = json.optString("serviceCompnay");
			commentStatus = json.optInt("commentStatus");
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
