/*
 * Carries drivers for one order to the driver list. It is either a batch, with the list set and
 * the single driver null, or one driver, with the list null; isBatch tells which constructor was
 * used. Optional values such as cutoffTime are set through setters that return the event for
 * chaining. The receiver passes cutoffTime to the stale-driver sweep.
 */
package com.melnodex.passenger.bussiness.travelwaiting.b;

import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;

import java.util.List;

public class DriverListEvent {

	private final String orderId;
	private List<YCarDriver> drivers;
	private final boolean batch;
	private YCarDriver driver;
	private int count;
	private int sortMode;

	private long cutoffTime;

	public DriverListEvent(String orderId, List<YCarDriver> drivers) {
		this.orderId = orderId;
		this.drivers = drivers;
		this.batch = true;
	}

	public DriverListEvent(String orderId, YCarDriver driver) {
		this.orderId = orderId;
		this.driver = driver;
		this.batch = false;
	}

	public String getOrderId() {
		return orderId;
	}

	public List<YCarDriver> getDrivers() {
		return drivers;
	}

	public boolean isBatch() {
		return batch;
	}

	public YCarDriver getDriver() {
		return driver;
	}

	public DriverListEvent setCount(int count) {
		this.count = count;
		return this;
	}

	public int getCount() {
		return count;
	}

	public DriverListEvent setSortMode(int sortMode) {
		this.sortMode = sortMode;
		return this;
	}

	public int getSortMode() {
		return sortMode;
	}

	public DriverListEvent setCutoffTime(long cutoffTime) {
		this.cutoffTime = cutoffTime;
		return this;
	}

	public long getCutoffTime() {
		return cutoffTime;
	}
}
