package com.melnodex.passenger.bussiness.common.event;

/**
 * Event that has no data.
 */
public class EmptyEvent {

}
