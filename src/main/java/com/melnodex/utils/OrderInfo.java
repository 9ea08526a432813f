/*
 * Holds one booked ride with fields that cannot change; MelnodexDbHelper.insertReserve writes its
 * six fields into the matching reserve columns, with the tip kept as text.
 */
package com.melnodex.utils;

/** A booked ride as kept in the local reserve table. */
public class OrderInfo {
	public final String orderId;
	public final String startAddress;
	public final String endAddress;
	public final String appointDate;
	public final String appointTime;
	public final String tip;

	public OrderInfo(String orderId, String startAddress, String endAddress, String appointDate, String appointTime, String tip) {
		this.orderId = orderId;
		this.startAddress = startAddress;
		this.endAddress = endAddress;
		this.appointDate = appointDate;
		this.appointTime = appointTime;
		this.tip = tip;
	}
}
