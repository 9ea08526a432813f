package com.melnodex.entity.response;

import org.json.JSONObject;

/** One coupon kind of the coupon/config reply, by its id. */
public class CouponEntity {
	private final String id;
	private final String name;

	public CouponEntity(String id, JSONObject json) {
		this.id = id;
		this.name = json.optString("name");
	}

	public final String getName() {
		return name;
	}
}
