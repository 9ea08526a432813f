/*
 * Serializable record of a driver answering an order push: driver identity, rating, distance, car
 * details, order id and status, plus counts of orders, drivers sent and a favorite flag.
 */
package com.melnodex.passenger.model.data;

import java.io.Serializable;

/**
 * 	抢单推送返回实体类
 */
public final class OrderStatusInfo implements Serializable {

	public long driverId;
	public String name;
	public double distance;
	public String star;
	public String timeusage;
	public String lessor;
	public String laboring;
	public String phone;
	public long carId;
	public int carType;
	public String carTypeName;
	public String carPlateId;
	public String carColor;
	public String photo;
	public String orderId;
	public int status;
	public int orderCount;
	public int servedMe;
	public String strStar;
	public String carModel;

	public int sendDriverCount;
    public int favorited;

}
