/*
 * Holds the list of favourite drivers; each entry keeps string ids, a time, the driver's name and
 * photo, and car details, and toString lists them all.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

public class CollectDriverList {

	public ArrayList<CollectDriverInfo> favoriteDrivers;

	public static class CollectDriverInfo {
		public String cid;
		public String driverId;
		public String orderId;
		public String ctTime;
		public String driverName;
		public String photo;
		public String carModel;
		public String carType;

		@Override
		public String toString() {
			// A null field appears as the text "null" through string concatenation, for example
			// photo=null.
			return "CollectDriverInfo [cid=" + cid + ", driverId=" + driverId
					+ ", orderId=" + orderId + ", ctTime=" + ctTime
					+ ", driverName=" + driverName + ", photo=" + photo
					+ ", carModel=" + carModel + ", carType=" + carType + "]";
		}
		
	}
	
}
