/*
 * Reads an order's start and destination locations and its list of items from a JSON object. Every
 * field uses a get call, so a missing key or wrong type throws JSONException from parseData.
 * Locations are written into the objects created with the parser, while itemsList is replaced by a
 * new list on each call.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailParser extends BaseParser {
	private static final long serialVersionUID = 1L;
	public LocationDetail startLoc = new LocationDetail();
	public LocationDetail destLoc = new LocationDetail();
	public List<Itmes> itemsList;
	
	public static class LocationDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String addr;
		public String lat;
		public String lng;
	}
	
	public static class Itmes implements Serializable {
		private static final long serialVersionUID = 1L;
		public String type;
		public String itemKey;
		public String itemValue;
	}

	@Override
	public void parseData(JSONObject jsonData) throws JSONException {
		JSONObject jsStartLoc = jsonData.getJSONObject("startLoc");
		startLoc.addr = jsStartLoc.getString("addr");
		startLoc.lat = jsStartLoc.getString("lat");
		startLoc.lng = jsStartLoc.getString("lng");
		
		JSONObject jsDestLoc = jsonData.getJSONObject("destLoc");
		destLoc.addr = jsDestLoc.getString("addr");
		destLoc.lat = jsDestLoc.getString("lat");
		destLoc.lng = jsDestLoc.getString("lng");
		
		// The key is spelled "itmes" in the JSON; a response using "items" instead throws here.
		JSONArray itemsArray = jsonData.getJSONArray("itmes");
		// Assigned only after the array is found, so if that lookup throws, itemsList keeps its
		// previous value, or null on first use.
		itemsList = new ArrayList<Itmes>();
		for(int i=0; i < itemsArray.length(); i++) {
			Itmes mItmes = new Itmes();
			JSONObject jsItmes = itemsArray.getJSONObject(i);
			mItmes.type = jsItmes.getString("type");
			mItmes.itemKey = jsItmes.getString("itemKey");
			mItmes.itemValue = jsItmes.getString("itemValue");
			itemsList.add(mItmes);
		}
	}
	
}
