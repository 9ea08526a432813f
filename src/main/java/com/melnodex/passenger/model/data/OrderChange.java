/*
 * Order status change with the driver's position kept as strings.
 */
package com.melnodex.passenger.model.data;

public class OrderChange {
	
	public int driverId;    //司机Id
	public String lat;
	public String lng;
	public long orderId;    //订单ID
	public int status;		//订单状态
}
