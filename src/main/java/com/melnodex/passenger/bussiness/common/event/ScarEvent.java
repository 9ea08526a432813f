/*
 * Event with an id and a numeric code, and at most one payload: a common push message or a dynamic
 * fee detail, depending on the constructor. The isCode helpers each compare code to one fixed
 * value.
 */
package com.melnodex.passenger.bussiness.common.event;

import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;

public class ScarEvent {

	private final String eventId;
	private final int code;
	private ScarCommonPushMsg commonPushMsg;
	private ScarDynamicFeeDetail dynamicFeeDetail;
	
	/**
	 * Only commonPushMsg is set, so getDynamicFeeDetail returns null.
	 */
	public ScarEvent(String eventId, int code, ScarCommonPushMsg commonPushMsg) {
		this(eventId, code);
		this.commonPushMsg = commonPushMsg;
	}
	
	/**
	 * Neither payload is set, so both getters return null.
	 */
	public ScarEvent(String eventId, int code) {
		this.eventId = eventId;
		this.code = code;
	}
	
	/**
	 * Only dynamicFeeDetail is set, so getCommonPushMsg returns null.
	 */
	public ScarEvent(String eventId, int code, ScarDynamicFeeDetail feeDetail) {
		this(eventId, code);
		this.dynamicFeeDetail = feeDetail;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getEventId() {
		return eventId;
	}
	
	public ScarCommonPushMsg getCommonPushMsg() {
		return commonPushMsg;
	}
	
	public boolean isCode2001() {
		return code == 2001;
	}
	
	public boolean isCode2003() {
		return code == 2003;
	}
	
	public boolean isCode4003() {
		return code == 4003;
	}
	
	public boolean isCode4002() {
		return code == 4002;
	}
	
	public boolean isCode2002() {
		return code == 2002;
	}
	
	public boolean isCode4006() {
		return code == 4006;
	}
	
	public boolean isCode5001() {
		return code == 5001;
	}
	
	public ScarDynamicFeeDetail getDynamicFeeDetail() {
		return dynamicFeeDetail;
	}
	
}
