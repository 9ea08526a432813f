/*
 * Holds an order's status, its lng and lat as strings, and total seconds and distance as longs.
 */
package com.melnodex.passenger.model.data;

/**
 * 司机最新位置结果。
 */
public class BillingParser {
	public String orderId;
	public int status;
	public String lng;
	public String lat;
	public long totalSec;
	public long totalDis;

}
