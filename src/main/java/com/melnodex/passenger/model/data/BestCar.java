package com.melnodex.passenger.model.data;

/**
 * 等待时间提示
 */
public class BestCar {
	/** 等待时间 */
	public int time;
	/** 等待提示 */
	public String tip;
}
