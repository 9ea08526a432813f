/*
 * Carries no data, so subscribers can react only to the event type.
 */
package com.melnodex.passenger.bussiness.common.event;

public class BlankEvent {

}
