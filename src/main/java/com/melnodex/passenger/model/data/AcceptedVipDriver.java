/*
 * Plain data holder for a driver's numeric id, name, photo, car plate and model, phone and an int
 * star value.
 */
package com.melnodex.passenger.model.data;

/**
 * 接单VIP司机简要信息。
 */
public final class AcceptedVipDriver {
	
	public long driverId;
	
	public String name;
	
	public String photo;
	
	public String carPlateId;

	public String carModel;

	public String phone;
	
	public int star;
}
