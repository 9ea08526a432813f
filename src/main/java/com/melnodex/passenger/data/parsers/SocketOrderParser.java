/*
 * Turns the "orderList" array of a socket message into a fresh list of OrderInfo objects, one per
 * entry, in array order. Each entry's scalars use opt getters, so absent keys become 0 or empty
 * strings. Unlike the order block in SocketOrderDetailParser, the three location keys are parsed
 * here without a presence check.
 */
package com.melnodex.passenger.data.parsers;

import com.melnodex.passenger.data.OrderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketOrderParser extends BaseParser{
	private static final long serialVersionUID = 1L;
	public ArrayList<OrderInfo> socketOrderInfoList;

	@Override
	public void parseData(JSONObject json) throws JSONException {
		// getJSONArray throws JSONException when orderList is missing or is not an array. This
		// happens before the list is replaced, so the previous list survives such a call.
		JSONArray jsonArray = json.getJSONArray("orderList");
		// A new list per call keeps earlier results from mixing with this message's orders; a
		// throw later in the loop leaves this list partly filled.
		socketOrderInfoList = new ArrayList<OrderInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			OrderInfo socketOrderInfo = new OrderInfo();
			JSONObject orderLisJsonObject=jsonArray.getJSONObject(i);
			socketOrderInfo.setDriverType(orderLisJsonObject.optInt("driverType"));
			socketOrderInfo.setCouponAmount(orderLisJsonObject.optInt("couponAmount"));
			socketOrderInfo.setStatus(orderLisJsonObject.optInt("status"));
			socketOrderInfo.setChannelId(orderLisJsonObject.optInt("channelId"));
			socketOrderInfo.setCityId(orderLisJsonObject.optInt("cityId"));
			socketOrderInfo.setOrderType(orderLisJsonObject.optInt("orderType"));
			socketOrderInfo.setChannelOrderId(orderLisJsonObject.optString("channelOrderId"));
			socketOrderInfo.setProdId(orderLisJsonObject.optInt("prodId"));
			socketOrderInfo.setOrderTime(orderLisJsonObject.optString("orderTime"));
			socketOrderInfo.setCouponId(orderLisJsonObject.optInt("couponId"));
			socketOrderInfo.setCtTime(orderLisJsonObject.optString("ctTime"));
			socketOrderInfo.setCid(orderLisJsonObject.optString("cid"));
			
			// An absent destLoc gives an empty string from optString, and new JSONObject of it
			// throws, ending the whole parse. The same holds for currentLoc and startLoc below.
			socketOrderInfo.getDestLoc().parseData(new JSONObject(orderLisJsonObject.optString("destLoc")));
		
			socketOrderInfo.setTip(orderLisJsonObject.optInt("tip"));
			
			socketOrderInfo.getCurrentLoc().parseData(new JSONObject(orderLisJsonObject.optString("currentLoc")));
			
			socketOrderInfo.setTpOrderId(orderLisJsonObject.optString("tpOrderId"));
			socketOrderInfo.setOrderTimeusage(orderLisJsonObject.optInt("orderTimeusage"));
			socketOrderInfo.setActualCustomerPhone(orderLisJsonObject.optString("actualCustomerPhone"));

			socketOrderInfo.getStartLoc().parseData(new JSONObject(orderLisJsonObject.optString("startLoc")));
			
			socketOrderInfo.setOrderId(orderLisJsonObject.optLong("orderId"));
			socketOrderInfo.setActualCustomerName(orderLisJsonObject.optString("actualCustomerName"));
			socketOrderInfo.setsProdId(orderLisJsonObject.optString("sProdId"));
			socketOrderInfoList.add(socketOrderInfo);
		}
	}

}
