/*
 * Converts the "flightInfo" array of a JSON object into FlightInfo entries appended to flightList
 * in array order. All thirteen fields are strings read with optString, so absent keys become empty
 * strings. A missing array, or an element that is not a JSON object, ends the loop and the
 * exception is rethrown unchanged, after earlier elements were already added.
 */
package com.melnodex.passenger.data.parsers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightListParser extends BaseParser
{
	/**
	 * Appended to, not replaced, by parseData, so reusing one instance gathers flights across
	 * calls.
	 */
	public ArrayList<FlightInfo> flightList = new ArrayList<FlightInfo>();

	public static class FlightInfo
	{
		public String flightNo;
		public String flightDepCode;
		public String flightArrCode;
		public String flightDepTime;
		public String flightArrTime;

		public String flightCompany;
		public String flightDep;
		public String flightArr;
		public String flightDeptimePlan;
		public String flightArrtimePlan;
		public String flightState;
		public String flightTerminal;
		public String flightHTerminal;
	}

	@Override
	public void parseData(JSONObject jsData)
	{
		try
		{
			JSONArray flightArray = jsData.getJSONArray("flightInfo");

			int len = flightArray.length();
			for(int i = 0; i < len; i++)
			{
				// A direct cast rather than getJSONObject: a non-object element raises
				// ClassCastException, which the catch block passes on as is.
				JSONObject jsObject = (JSONObject) flightArray.get(i);

				FlightInfo info = new FlightInfo();
				info.flightNo = jsObject.optString("flightNo");
				info.flightDepCode = jsObject.optString("flightDepCode");
				info.flightArrCode = jsObject.optString("flightArrCode");
				info.flightDepTime = jsObject.optString("flightDepTime");
				info.flightArrTime = jsObject.optString("flightArrTime");

				info.flightCompany = jsObject.optString("flightCompany");
				info.flightDep = jsObject.optString("flightDep");
				info.flightArr = jsObject.optString("flightArr");
				info.flightDeptimePlan = jsObject.optString("flightDeptimePlan");
				info.flightArrtimePlan = jsObject.optString("flightArrtimePlan");
				info.flightState = jsObject.optString("flightState");
				info.flightTerminal = jsObject.optString("flightTerminal");
				info.flightHTerminal = jsObject.optString("flightHTerminal");

				flightList.add(info);
			}
		}
		catch(Throwable e)
		{
			// rethrowUnchecked throws e itself and never returns; this throw only marks the catch
			// block as ending for Java's flow rules.
			throw rethrowUnchecked(e);
		}
	}

	// Rethrows the original exception as-is, without wrapping or declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
