package com.melnodex.passenger.model.data;

/**
 * Holds a single invoice balance value, kept as a string rather than a number.
 */
public class Bill {
	
	public String invoiceBalance;
}
