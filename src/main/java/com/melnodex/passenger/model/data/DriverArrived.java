/*
 * Serializable record of a driver-arrived message, with the driver's position kept as lat and lng
 * strings.
 */
package com.melnodex.passenger.model.data;

import java.io.Serializable;

public class DriverArrived implements Serializable{
	private static final long serialVersionUID = 1L;
	public int driverId;
	public String lat;
	public String lng;
	public String tip;
	public String orderId;  	//订单ID
	public int status; 			//状态
	public int msgID; 			//消息ID
}
