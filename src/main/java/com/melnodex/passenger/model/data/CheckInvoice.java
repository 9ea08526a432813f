/*
 * Serializable wrapper for the single integer result of an invoice check.
 */
package com.melnodex.passenger.model.data;

import java.io.Serializable;

public final class CheckInvoice implements Serializable {
	private static final long serialVersionUID = 1L;
	public int result;
}
