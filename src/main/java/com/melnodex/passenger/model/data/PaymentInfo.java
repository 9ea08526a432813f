/*
 * Pairs a pay channel id with a detail id.
 */
package com.melnodex.passenger.model.data;

//订单支付信息(访问公司支付订单接口所需含有的信息)
public final class PaymentInfo {

	public int payChannelId;//支付渠道
	public int detailId;
}
