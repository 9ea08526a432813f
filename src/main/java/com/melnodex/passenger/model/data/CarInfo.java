package com.melnodex.passenger.model.data;

/**
 * Coordinates default to 0.0, a real position, so an unset location cannot be told from one at
 * 0,0.
 */
public final class CarInfo {
	/**
	 * N 司机id
	 */
	public String driverId;
	
	/**
	 * N 司机姓名
	 */
	public String driverName;
	
	/**
	 * N 司机电话
	 */
	public String driverPhone;
	
	/**
	 * N 汽车车型
	 */
	public String carModel;
	
	/**
	 * N 车牌号
	 */
	public String carPlateId;
	
	/**
	 * C 汽车颜色
	 */
	public String carType;
	
	/**
	 * C 司机实时位置，纬度
	 */
	public double lat;
	
	/**
	 * C 司机实时位置，经度
	 */
	public double lng;
	
	/**
	 * C 是否为专车VIP司机
	 */
	public int driverType;
}
