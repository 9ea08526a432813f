/*
 * Only a container for a nested driver record of id, star, photo, phone, name and car details.
 */
package com.melnodex.passenger.model.data;

public class CancleOrderTimely {
	public static class DriverInfo{
		public String driverId;
		public int star;
		public String photo;
		public String phone;
		public String name;
		public String carModel;
		public String carPlateId;
	}
}
