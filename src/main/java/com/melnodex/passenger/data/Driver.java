/*
 * Serializable driver record reached only through plain getters and setters, which store and
 * return references without checks.
 */
package com.melnodex.passenger.data;

import java.io.Serializable;

public class Driver implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field is a String, a long or a MyLocation, which is itself serializable, so a whole
	 * driver serializes together with its location.
	 */
	protected MyLocation driverLocation;
	protected String driverName;
	protected String driverPhone;
	protected String taxiCompany;
	protected long driverId;
	protected String driverLicense;
	protected String photo;
	
	public long getDriverId() {
		return driverId;
	}
	public String getDriverLicense() {
		return driverLicense;
	}
	public MyLocation getDriverLocation() {
		return driverLocation;
	}
	public String getDriverName() {
		return driverName;
	}
	public String getDriverPhone() {
		return driverPhone;
	}
	public String getPhoto() {
		return photo;
	}
	public String getTaxiCompany() {
		return taxiCompany;
	}
	/**
	 * Takes an int, which Java widens into the long driverId field; getDriverId returns the full
	 * long.
	 */
	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}
	public void setDriverLicense(String driverLicense) {
		this.driverLicense = driverLicense;
	}
	public void setDriverLocation(MyLocation driverLocation) {
		this.driverLocation = driverLocation;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setTaxiCompany(String taxiCompany) {
		this.taxiCompany = taxiCompany;
	}
	
	

}
