package com.melnodex.module.adapter;

import java.util.Comparator;

import vip.data.PCheckOrder;

/**
 * Raw Comparator: any element that is not PCheckOrder.CheckOrderCar throws ClassCastException.
 * Orders by distance_km, ascending.
 */
final class CarDistanceComparator implements Comparator {

	final AcceptedDriverAdapter adapter;

	CarDistanceComparator(AcceptedDriverAdapter accepteddriveradapter) {
		super();
		adapter = accepteddriveradapter;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		PCheckOrder.CheckOrderCar checkordercar = (PCheckOrder.CheckOrderCar) obj;
		PCheckOrder.CheckOrderCar checkordercar1 = (PCheckOrder.CheckOrderCar) obj1;
		return Double.compare(checkordercar.distance_km, checkordercar1.distance_km);
	}
}
