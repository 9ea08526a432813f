/*
 * Holds a ticket id, name and amount. Its parse ignores the JSON entirely, so all three fields
 * stay null after parsing.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class CarVoucherInfo extends BaseObject {
	private static final long serialVersionUID = 1L;

	public String mTicketId;
	public String mTicketName;
	public String mTicketAmount;

	@Override
	public void parse(JSONObject jo) {
		// do nothing
	}

}
