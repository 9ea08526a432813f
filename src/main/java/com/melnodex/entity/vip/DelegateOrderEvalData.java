/*
 * Serializable record of an order evaluation: an order id, five byte fields and a text.
 */
package com.melnodex.entity.vip;

import java.io.Serializable;

public class DelegateOrderEvalData implements Serializable{
	
	private static final long serialVersionUID = 6999858860788011664L;
	public String order_id;
	public byte A;
	public byte B;
	public byte C;
	public byte D;
	public byte E;
	public String text;
	
	@Override
	public String toString() {
		// The bytes print as decimal numbers through %s; for example, a value of 5 shows as E=5.
		return String
				.format("OrderEvalData [order_id=%s, A=%s, B=%s, C=%s, D=%s, E=%s, text=%s]",
						order_id, A, B,
						C, D, E, text);
	}
}
