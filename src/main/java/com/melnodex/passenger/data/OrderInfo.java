/*
 * Serializable record of an order's details, with one getter and one setter per field and no other
 * logic. The constructor creates the three location objects up front so callers can read and fill
 * them without null checks; every other field starts at Java's default. No setter changes any
 * field but its own, so callers must keep related pairs consistent themselves, such as prodId with
 * sProdId or couponId with couponAmount.
 */
package com.melnodex.passenger.data;

import com.melnodex.passenger.data.parsers.SocketOrderParser$LocationParser;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	

	/**
	 * Location objects are held by reference: a setter swaps in a whole object, while a getter
	 * lets callers change the current one in place.
	 */
	private SocketOrderParser$LocationParser destLoc;
	private SocketOrderParser$LocationParser currentLoc;
	private SocketOrderParser$LocationParser startLoc;
	private int channelId;
	private String channelOrderId;
	private String cid;
	private int cityId;
	/**
	 * ctTime and orderTime are kept as raw strings; no parsing or format check happens here.
	 */
	private String ctTime;
	private int driverType;
	/**
	 * orderId is a long like Order.orderID, but the two are stored separately and neither updates
	 * the other.
	 */
	private long orderId;
	private String orderTime;
	private int orderTimeusage;
	private int orderType;
	private int prodId;
	/**
	 * status is independent of Order.orderStatus; setting one does not update the other, even when
	 * an Order holds this object.
	 */
	private int status;
	/**
	 * tip is an int here, while InputData.tip is a String that defaults to "0".
	 */
	private int tip;
	private String tpOrderId;
	private String sProdId;
	private String actualCustomerName;
	private String actualCustomerPhone;
	private int couponId;
	private int couponAmount;
	
	/**
	 * Because destLoc, currentLoc and startLoc are created here, their getters return non-null
	 * until a setter replaces one with null.
	 */
	public OrderInfo() {
		destLoc = new SocketOrderParser$LocationParser();
		currentLoc = new SocketOrderParser$LocationParser();
		startLoc = new SocketOrderParser$LocationParser();
	}
	public String getActualCustomerName() {
		return actualCustomerName;
	}
	public String getActualCustomerPhone() {
		return actualCustomerPhone;
	}
	public int getChannelId() {
		return channelId;
	}
	public String getChannelOrderId() {
		return channelOrderId;
	}
	public String getCid() {
		return cid;
	}
	public int getCityId() {
		return cityId;
	}
	public int getCouponAmount() {
		return couponAmount;
	}
	public int getCouponId() {
		return couponId;
	}
	public String getCtTime() {
		return ctTime;
	}
	public SocketOrderParser$LocationParser getCurrentLoc() {
		return currentLoc;
	}
	public SocketOrderParser$LocationParser getDestLoc() {
		return destLoc;
	}
	public int getDriverType() {
		return driverType;
	}
	public long getOrderId() {
		return orderId;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public int getOrderTimeusage() {
		return orderTimeusage;
	}
	public int getOrderType() {
		return orderType;
	}
	public int getProdId() {
		return prodId;
	}
	public SocketOrderParser$LocationParser getStartLoc() {
		return startLoc;
	}
	public int getStatus() {
		return status;
	}
	public int getTip() {
		return tip;
	}
	public String getTpOrderId() {
		return tpOrderId;
	}
	public String getsProdId() {
		return sProdId;
	}
	public void setActualCustomerName(String actualCustomerName) {
		this.actualCustomerName = actualCustomerName;
	}
	public void setActualCustomerPhone(String actualCustomerPhone) {
		this.actualCustomerPhone = actualCustomerPhone;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public void setChannelOrderId(String channelOrderId) {
		this.channelOrderId = channelOrderId;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public void setCouponAmount(int couponAmount) {
		this.couponAmount = couponAmount;
	}
	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}
	public void setCtTime(String ctTime) {
		this.ctTime = ctTime;
	}
	public void setCurrentLoc(SocketOrderParser$LocationParser currentLoc) {
		this.currentLoc = currentLoc;
	}
	public void setDestLoc(SocketOrderParser$LocationParser destLoc) {
		this.destLoc = destLoc;
	}
	public void setDriverType(int driverType) {
		this.driverType = driverType;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setOrderTimeusage(int orderTimeusage) {
		this.orderTimeusage = orderTimeusage;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public void setProdId(int prodId) {
		this.prodId = prodId;
	}
	public void setStartLoc(SocketOrderParser$LocationParser startLoc) {
		this.startLoc = startLoc;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTip(int tip) {
		this.tip = tip;
	}
	public void setTpOrderId(String tpOrderId) {
		this.tpOrderId = tpOrderId;
	}
	public void setsProdId(String sProdId) {
		this.sProdId = sProdId;
	}
	
	
	
}
