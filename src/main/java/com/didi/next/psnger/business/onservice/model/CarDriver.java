/*
 * Holds a driver's profile, rating, order counts and position, filled from a JSON object by parse.
 * The empty-string defaults on the string fields only matter before parse runs, because optString
 * yields an empty string for absent keys and overwrites them.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * 
 * @title: 司机信息
 * @package: com.didi.next.psnger.business.onservice.model
 * @class: CarDriver.java
 */
public class CarDriver extends BaseObject {
	
	public CarDriver() {

	}

	public String did = "";
	public String name = "";
	public String company = "";
	public String phone = "";
	public String card = "";
	public String identity;
	public String avatarUrl;
	public float level = 1;// 司机评分
	public String carType;// 车型
	public int orderCount = 0;// 接单数
	public int goodOrderCount;// 好评单数
	public boolean timeout;
	public int protectStatus;
	public boolean pushRelationFlag;
	public String lat = "";// 司机位置lat
	public String lng = "";// 司机位置lng

	@Override
	public void parse(JSONObject jo) {
		this.did = jo.optString("did");
		this.carType = jo.optString("carType");
		this.name = jo.optString("name");
		this.card = jo.optString("card");
		this.company = jo.optString("company");
		this.phone = jo.optString("phone");
		// protectStatus keeps the raw is_protect integer, while the next two flags are reduced to
		// booleans.
		this.protectStatus = jo.optInt("is_protect",0);
		// Any nonzero is_timeout counts as true, but pushRelation below is true only for exactly
		// 1; absent keys read as 0, so both then become false.
		this.timeout = jo.optInt("is_timeout",0)==0?false:true;
		this.identity = jo.optString("identity");
		this.avatarUrl = jo.optString("avatarUrl");
		this.lat = jo.optString("lat");
		this.lng = jo.optString("lng");
		this.orderCount = jo.optInt("cntOrder");
		this.goodOrderCount = jo.optInt("cntPositive");
		this.pushRelationFlag = jo.optInt("pushRelation")==1?true:false;
		// optDouble returns NaN when level_new is absent or not numeric, which triggers the
		// fallback to the integer level field. For example, with no level_new and level 4 the
		// result is 4.0, and with neither key the result is 0.
		level = (float) jo.optDouble("level_new");
		if (Float.isNaN(level)) {
			level = jo.optInt("level");
		}
	}



	@Override
	public String toString() {
		// Also prints errno, errmsg and timeoffset inherited from BaseObject, which parse here
		// never sets.
		return "CarDriver [did=" + did + ", name=" + name + ", company="
				+ company + ", phone=" + phone + ", identity=" + identity
				+ ", card=" + card + ", level=" + level + ", orderCount="
				+ orderCount + ", goodOrderCount=" + goodOrderCount
				+ ", carType=" + carType + ", avatarUrl=" + avatarUrl
				+ ", lat=" + lat + ", lng=" + lng + ", pushRelationFlag="
				+ pushRelationFlag + ", errno=" + errno + ", errmsg=" + errmsg
				+ ", timeoffset=" + timeoffset + "]";
	}

	
	
}
