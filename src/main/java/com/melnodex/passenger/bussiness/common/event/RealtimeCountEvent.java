/*
 * Wraps a realtime count object for EventBus delivery; the reference is final.
 */
package com.melnodex.passenger.bussiness.common.event;

import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;

public class RealtimeCountEvent {

	private final CarOrderNewRealtimeCount realtimeCount;
	
	public RealtimeCountEvent(CarOrderNewRealtimeCount realtimeCount) {
		this.realtimeCount = realtimeCount;
	}

	public CarOrderNewRealtimeCount getRealtimeCount() {
		return realtimeCount;
	}
	
}
