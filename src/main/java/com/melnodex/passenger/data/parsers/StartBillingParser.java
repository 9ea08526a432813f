/*
 * Reads the message sent when the driver starts the trip. Elapsed time, distance, coordinates and
 * order id are kept as strings and only the billing status is an int; missing keys give empty
 * strings or 0.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

/**
 * 
 * @ClassName StartBillingParser
 * @Description VIP talkSocket 司机开始代驾
 */
public class StartBillingParser extends BaseParser {
	
	private static final long serialVersionUID = 1L;
	public String totalSec;// 代驾总时间
	public int status;// 当前订单计费状态
	public String lng;// 定位的经度
	public String lat;// 定位的纬度
	public String totalDis;// 距离数据
	public String orderId;// 订单ID


	@Override
	public void parseData(JSONObject json) {
		totalSec = json.optString("totalSec");
		status = json.optInt("status");
		lng = json.optString("lng");
		lat = json.optString("lat");
		totalDis = json.optString("totalDis");
		orderId = json.optString("orderId");
	}
	

}
