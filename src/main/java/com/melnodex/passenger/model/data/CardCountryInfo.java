package com.melnodex.passenger.model.data;

/**
 * 支付中国内地/港澳信息类
 */
public final class CardCountryInfo {
	
	/**
	 * 中国内地、港澳信用卡信息文字描述
	 */
	public String cardCountryName;
	
	/**
	 * 中国内地、港澳信用卡图标
	 */
	public int cardCountryImg;
	
}
