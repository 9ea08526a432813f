/*
 * Data-less event; EMPTY is one shared instance, so senders need not create a new one each time.
 */
package com.melnodex.passenger.bussiness.common.event;

public class NoOpEvent {

	public static final NoOpEvent EMPTY = new NoOpEvent();
	
}
