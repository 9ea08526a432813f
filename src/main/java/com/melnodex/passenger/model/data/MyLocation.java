/*
 * Serializable location model, filled either from JSON or field by field.
 */
package com.melnodex.passenger.model.data;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 位置对象
 */
public class MyLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 区域信息
	 */
	public String mDistrict;
	/**
	 * 具体地址描述
	 */
	public String addr;
	/**
	 * POI
	 */
	public String poiAddr;
	/**
	 * 短地址
	 */
	public String shortAddr;

	public int cityId;
	public String cityName;
	public String cityCode;
	/**
	 * 经度
	 */
	public double lng;
	/**
	 * 纬度
	 */
	public double lat;
	
	public String displayAddr;

	public MyLocation() {

	}

	/**
	 * Reads only addr, addr2 (into poiAddr), cn (into cityName), lat and lng. optDouble yields NaN
	 * for a missing lat or lng, and the other fields stay unset.
	 */
	public MyLocation(JSONObject object) {
		this.addr = object.optString("addr");
		this.poiAddr = object.optString("addr2");
		this.cityName = object.optString("cn");
		this.lat = object.optDouble("lat");
		this.lng = object.optDouble("lng");
	}

	/**
	 * Equality rests only on poiAddr: two locations with different coordinates but the same
	 * poiAddr are equal, as are two with null poiAddr. hashCode matches this rule and gives 0 for
	 * null.
	 */
	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if (object != null && object instanceof MyLocation) {
			MyLocation location = (MyLocation) object;
			result = TextUtils.equals(poiAddr, location.poiAddr);
		}
		return result;
	}

	@Override
	public int hashCode() {
		return poiAddr == null ? 0 : poiAddr.hashCode();
	}
}
