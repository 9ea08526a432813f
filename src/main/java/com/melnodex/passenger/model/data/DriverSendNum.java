package com.melnodex.passenger.model.data;

/**
 * 接收司机发送订单个数
 */
public class DriverSendNum {
	public int type;       //消息ID
	public int driverCount;//已发单司机个数
	/**
	 * Here orderId is a long, while DriverArrived keeps it as a String.
	 */
	public long orderId;
	public String cid;     //推送打的标记
}
