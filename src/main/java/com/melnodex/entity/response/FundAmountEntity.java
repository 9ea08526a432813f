package com.melnodex.entity.response;

import org.json.JSONObject;

/**
 * Reply of the cancel and not-picked-up calls: the result code (read as a CancelOrderEntity by
 * the waiting page).
 */
public class FundAmountEntity extends CancelOrderEntity {
	public FundAmountEntity(JSONObject json) {
		super(json);
	}
}
