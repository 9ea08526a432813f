/*
 * Result of creating an order, filled from a JSONObject by key name or left at defaults by the
 * empty constructor.
 */
package com.melnodex.passenger.model.data;

import org.json.JSONObject;

/**
 * 创建订单后返回信息。
 */
public class CreateOrder {
	
	public String orderId;

	public String estDistance;

	public String estTimeUsage;

	public String estTaxiPrice;
	
	/**
	 * 等待时间。
	 */
	public int waitingTime;
	public String vipWaitingTime;

	/**
	 * 根据JSONObject加载后续参数。
	 */
	public CreateOrder(JSONObject jo) {
		// Missing keys give "" for the strings and 0 for waitingTime instead of an exception.
		orderId = jo.optString("orderId");
		waitingTime = jo.optInt("waitingTime");
		// vipWaitingTime is kept as a string, while waitingTime is an int.
		vipWaitingTime = jo.optString("vipWaitingTime");
		estDistance = jo.optString("estDistance");
		estTimeUsage = jo.optString("estTimeUsage");
		estTaxiPrice = jo.optString("estTaxiPrice");
	}
	
	public CreateOrder(){
		
	}
}
