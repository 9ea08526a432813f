/*
 * Holds one driver's car, pricing, trip and rating details as plain mutable fields, on top of what
 * Driver already carries. Each field has one getter and one setter and nothing else: no checks, no
 * defaults beyond Java's, and no derived values. Values come back exactly as they were set, so any
 * unit or format, for example for distance, price or driveTime, is decided by whoever fills the
 * object.
 */
package com.melnodex.passenger.data;

/**
 * 代驾车信息模块
 */
public class VipDriver extends Driver {
	/**
	 * Fixes the serialization version, so serialized copies stay readable while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String carColor;
	private int carId;
	private String carModel;
	private int carType;
	private int cityId;
	/**
	 * Kept as a double and separate from driveDistance, which is a long; the two are never related
	 * or converted by this class.
	 */
	private double distance;
	/** 价格 */
	private String price;
	/** 开车时间 */
	private long driveTime;
	/** 行车距离 */
	private long driveDistance;
	/**
	 * Both flags stay false until their setters are called, so an object that was never filled
	 * reports not favorited and not served.
	 */
	private boolean favorited;
	private boolean servedMe;
	private String laboring;
	private String lessor;
	private int orderCount;
	private int props;
	private int star;
	private int status;
	private String timeusage;
	private String tip;

	public String getCarColor() {
		return carColor;
	}

	public int getCarId() {
		return carId;
	}

	public String getCarModel() {
		return carModel;
	}

	public int getCarType() {
		return carType;
	}

	public int getCityId() {
		return cityId;
	}

	public double getDistance() {
		return distance;
	}

	public long getDriveDistance() {
		return driveDistance;
	}

	public long getDriveTime() {
		return driveTime;
	}

	public String getLaboring() {
		return laboring;
	}

	public String getLessor() {
		return lessor;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public String getPrice() {
		return price;
	}

	public int getProps() {
		return props;
	}

	public int getStar() {
		return star;
	}

	public int getStatus() {
		return status;
	}

	public String getTimeusage() {
		return timeusage;
	}

	public String getTip() {
		return tip;
	}

	public boolean isFavorited() {
		return favorited;
	}

	public boolean isServedMe() {
		return servedMe;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public void setCarType(int carType) {
		this.carType = carType;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setDriveDistance(long driveDistance) {
		this.driveDistance = driveDistance;
	}

	public void setDriveTime(long driveTime) {
		this.driveTime = driveTime;
	}

	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}

	public void setLaboring(String laboring) {
		this.laboring = laboring;
	}

	public void setLessor(String lessor) {
		this.lessor = lessor;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProps(int props) {
		this.props = props;
	}

	public void setServedMe(boolean servedMe) {
		this.servedMe = servedMe;
	}

	public void setStar(int star) {
		this.star = star;
	}
	
	/**
	 * Any int is accepted; no range or set of allowed status values is enforced here.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimeusage(String timeusage) {
		this.timeusage = timeusage;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}
