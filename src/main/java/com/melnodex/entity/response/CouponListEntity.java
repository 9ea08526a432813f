/*
 * Builds two coupon maps keyed by id and three link strings from the coupon/config reply. The
 * constructor hands the coupon and vipcoupon objects to read, which fills the matching map; a
 * missing object leaves its map empty. The string fields use optString, so an absent key gives an
 * empty string, not null.
 */
package com.melnodex.entity.response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reply of the coupon/config call (2058): coupon kinds for taxi (coupon) and VIP (vipcoupon) by
 * id, plus the help, more and top page links.
 */
public class CouponListEntity {
	private final String result;
	public Map<String, CouponEntity> couponMap = new HashMap<String, CouponEntity>();
	public Map<String, CouponEntity> vipCouponMap = new HashMap<String, CouponEntity>();
	private final String helpUrl;
	private final String moreUrl;
	private final String topId;

	public CouponListEntity(JSONObject json) {
		result = json.optString("result");
		read(json.optJSONObject("coupon"), couponMap);
		read(json.optJSONObject("vipcoupon"), vipCouponMap);
		helpUrl = json.optString("helpurl");
		moreUrl = json.optString("moreurl");
		topId = json.optString("topid");
	}

	private static void read(JSONObject kinds, Map<String, CouponEntity> into) {
		if (kinds == null) {
			return;
		}
		// Only entries whose value is an object become a CouponEntity; e.g.
		// {"a":{"name":"X"},"b":3} puts only "a" in the map.
		for (Iterator<String> ids = kinds.keys(); ids.hasNext();) {
			String id = ids.next();
			JSONObject kind = kinds.optJSONObject(id);
			if (kind != null) {
				into.put(id, new CouponEntity(id, kind));
			}
		}
	}

	public final String getResult() {
		return result;
	}

	public final String getHelpUrl() {
		return helpUrl;
	}

	public final String getMoreUrl() {
		return moreUrl;
	}

	public final String getTopId() {
		return topId;
	}
}
