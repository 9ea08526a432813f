/*
 * Models one line of a fee breakdown: id, type, label, display value, customisable flag, link and
 * value colour. It is read from snake_case JSON keys by parse, or filled field by field from a
 * protobuf item in CarOrderNewRealtimeCount.parseByte.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * 
 * @title: 费用明细对应的条目
 * @package: com.didi.next.psnger.business.onservice.model
 * @class: CarFeeItemInfo.java
 */
public class CarFeeItemInfo extends BaseObject {
	private static final long serialVersionUID = -3302174325230955965L;
	/**
	 * 费用条目的id
	 */
	public String feeId;
	/**
	 * 条目类型
	 */
	public int feeType = 0;
	/**
	 * 条目的显示文字
	 */
	public String feeLabel;
	/**
	 * 条目的显示值
	 */
	public String feeValue;
	/**
	 * 费用项是否可定制
	 */
	public int feeCust = 0;
	/**
	 * 费用项的链接
	 */
	public String feeUrl;
	/**
	 * Value显示颜色
	 */
	public String feeColor;

	@Override
	public void parse(JSONObject jo) {
		// Base fields are parsed first. Absent keys then give empty strings instead of null, and 0
		// for feeType and feeCust.
		super.parse(jo);
		this.feeId = jo.optString("fee_id");
		this.feeType = jo.optInt("fee_type");
		this.feeLabel = jo.optString("fee_label");
		this.feeValue = jo.optString("fee_value");
		this.feeCust = jo.optInt("fee_cust");
		this.feeUrl = jo.optString("fee_url");
		this.feeColor = jo.optString("fee_color");
	}

	@Override
	public String toString() {
		return "CarFeeItemInfo{" +
				"feeId='" + feeId + '\'' +
				", feeType=" + feeType +
				", feeLabel='" + feeLabel + '\'' +
				", feeValue='" + feeValue + '\'' +
				", feeCust=" + feeCust +
				", feeUrl='" + feeUrl + '\'' +
				", feeColor='" + feeColor + '\'' +
				'}';
	}
}
