/*
 * Carries an order's fee breakdown: amounts as strings, distance and time usage as longs, and a
 * list of fee item strings, all passed through accessors unchanged. Its fields and methods match
 * VipOrderDetail exactly.
 */
package com.melnodex.passenger.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ZOrderFeeDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actIncome;
	private String actPrice;
	private String buckleUp;
	private String coupon;
	private long distance;
	/**
	 * Begins empty, so getFeeItemsList never returns null unless null is set.
	 */
	private ArrayList<String> feeItemsList = new ArrayList<String>();
	private String price;
	private String subsidy;
	private long timeUsage;

	public String getActIncome() {
		return actIncome;
	}

	public String getActPrice() {
		return actPrice;
	}

	public String getBuckleUp() {
		return buckleUp;
	}

	public String getCoupon() {
		return coupon;
	}

	public long getDistance() {
		return distance;
	}

	public ArrayList<String> getFeeItemsList() {
		return feeItemsList;
	}

	public String getPrice() {
		return price;
	}

	public String getSubsidy() {
		return subsidy;
	}

	public long getTimeUsage() {
		return timeUsage;
	}

	public void setActIncome(String actIncome) {
		this.actIncome = actIncome;
	}

	public void setActPrice(String actPrice) {
		this.actPrice = actPrice;
	}

	public void setBuckleUp(String insurance) {
		this.buckleUp = insurance;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	/**
	 * Stores the caller's list by reference, so later changes made through either reference show
	 * in both.
	 */
	public void setFeeItemsList(ArrayList<String> feeItemsList) {
		this.feeItemsList = feeItemsList;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSubsidy(String subsidy) {
		this.subsidy = subsidy;
	}

	public void setTimeUsage(long timeUsage) {
		this.timeUsage = timeUsage;
	}
}
