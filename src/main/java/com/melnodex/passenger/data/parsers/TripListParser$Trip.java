package com.melnodex.passenger.data.parsers;

import java.io.Serializable;

public class TripListParser$Trip implements Serializable{
	
	public String cid;
	public String driverId;
	public long orderId ;// 订单号
	public String carModel ;// 汽车型号
	public String carPlateId;// 车牌号
	public String carType;//汽车类型
	public String driverName ;// 司机名
	public String startAddr;// 出发地
	public String endAddr;//目的地
	public String orderTime;// 预约时间
	/**
	 * Derived from status by TripListParser.getOrderStatus.
	 */
	public String orderStatus;// 订单状态文字
	/**
	 * Raw status code as sent.
	 */
	public int status;
	public int driverType; // 司机类型
	public int prodType;
	public String estFee; // 预估价格
	public String deposit;//定金
	public String payment; // 支付金额

}
