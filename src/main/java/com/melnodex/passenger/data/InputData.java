/*
 * Mutable holder of request inputs with no logic. Coordinates are boxed Double, so they stay null
 * until set. Defaults are tip "0", an empty cityName and a useTime of Order.TIME_TYPE_NOW (1).
 */
package com.melnodex.passenger.data;

/**
 * 呼叫参数输入类
 */
public class InputData {
	
	public int type;
	
	public String startLoc;
	public String descLoc;
	
	public String day;
	public String hour;
	public String minute;
	public String orderTime;
	
	public int driverType;
	
	public int tag = 0;
	
	public Double fromLng;
	public Double fromLat;
	public String fromAddr;
	public Double toLng;
	public Double toLat;
	public String toAddr; 
	
	public String tip = "0";

	public int useTimeType; // 用车时间类型
	
	public String cityName = "";
	
	public int useTime = Order.TIME_TYPE_NOW;
}
