/*
 * Copies the "order" block of the final order-detail message into the orderInfo object of the
 * SocketOrderDetailParser given to the constructor, so this sub-parser keeps no data of its own.
 * Scalar keys are read with opt getters, so a missing number becomes 0 and a missing text becomes
 * an empty string. The three location keys are parsed only when present, each into the location
 * object that orderInfo's getter returns.
 */
package com.melnodex.passenger.data.parsers;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName SocketOrderDetailParser$OrderInfoParser
 * @Description 订单模块解析
 */
 public class SocketOrderDetailParser$OrderInfoParser extends BaseParser {

	private static final long serialVersionUID = 1L;
	/**
	 * Owner whose orderInfo is filled; it must be non-null before parseData runs.
	 */
	final SocketOrderDetailParser outer;

	public SocketOrderDetailParser$OrderInfoParser(SocketOrderDetailParser parser) {
		outer = parser;
	}

	@Override
	public void parseData(JSONObject json) throws JSONException {
		outer.orderInfo.setDriverType(json.optInt("driverType"));
		outer.orderInfo.setCouponAmount(json.optInt("couponAmount"));
		outer.orderInfo.setStatus(json.optInt("status"));
		outer.orderInfo.setChannelId(json.optInt("channelId"));
		outer.orderInfo.setCityId(json.optInt("cityId"));
		outer.orderInfo.setOrderType(json.optInt("orderType"));
		outer.orderInfo.setProdId(json.optInt("prodId"));
		outer.orderInfo.setOrderTime(json.optString("orderTime"));
		outer.orderInfo.setCouponId(json.optInt("couponId"));
		outer.orderInfo.setCtTime(json.optString("ctTime"));
		outer.orderInfo.setCid(json.optString("cid"));

		// A missing key gives an empty string from optString, so the location is skipped and new
		// JSONObject is never called on it. A non-empty value that is not a JSON object still
		// throws JSONException out of parseData.
		if(!TextUtils.isEmpty(json.optString("currentLoc")))
			outer.orderInfo.getCurrentLoc().parseData(new JSONObject(json.optString("currentLoc")));

		if(!TextUtils.isEmpty(json.optString("destLoc")))
			outer.orderInfo.getDestLoc().parseData(new JSONObject(json.optString("destLoc")));

		outer.orderInfo.setTip(json.optInt("tip"));
		outer.orderInfo.setOrderTimeusage(json.optInt("orderTimeusage"));

		if(!TextUtils.isEmpty(json.optString("startLoc")))
			outer.orderInfo.getStartLoc().parseData(new JSONObject(json.optString("startLoc")));

		outer.orderInfo.setOrderId(json.optLong("orderId"));
		outer.orderInfo.setsProdId(json.optString("sProdId"));
	}
}
