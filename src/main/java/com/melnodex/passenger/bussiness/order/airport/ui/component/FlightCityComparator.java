/*
 * Orders flight cities by group name: "@" sorts before every other group, "#" after every other
 * group, equal names tie, and the rest follow String.compareTo.
 */
package com.melnodex.passenger.bussiness.order.airport.ui.component;

import com.melnodex.passenger.bussiness.order.database.FlightCityBean;

import java.util.Comparator;

public class FlightCityComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		// Both arguments must be FlightCityBean with non-null group names, or the cast or equals
		// call throws.
		FlightCityBean user0 = (FlightCityBean) arg0;
		FlightCityBean user1 = (FlightCityBean) arg1;
		return compareGroup(user0, user1);
	}
	
	public int compareGroup(FlightCityBean user0, FlightCityBean user1) {
		if (user0.getGroupName().equals(user1.getGroupName())) {
			return 0;
		}
		if (!user0.getGroupName().equals("@") && !user1.getGroupName().equals("#")) {
			if (!user0.getGroupName().equals("#") && !user1.getGroupName().equals("@")) {
				return user0.getGroupName().compareTo(user1.getGroupName());

			} else {
				return 1;
			}

		} else {
			return -1;
		}
	}

}
