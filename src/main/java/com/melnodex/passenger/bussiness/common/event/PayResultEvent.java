/*
 * Carries a pay result in a public mutable field.
 */
package com.melnodex.passenger.bussiness.common.event;

import com.didi.next.psnger.business.onservice.model.CarPayResult;

public class PayResultEvent {

	public CarPayResult payResult;
	
	public PayResultEvent(CarPayResult payResult) {
		this.payResult = payResult;
	}

}
