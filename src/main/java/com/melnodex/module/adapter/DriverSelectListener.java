/*
 * Callback receiving the car id and name of the chosen driver.
 */
package com.melnodex.module.adapter;

public interface DriverSelectListener {
	public abstract void onDriverSelected(String carId, String carName);
}
