/*
 * Empty event type; its instances carry nothing but their class.
 */
package com.melnodex.passenger.bussiness.home.event;

public class HomeStubEvent {





}
