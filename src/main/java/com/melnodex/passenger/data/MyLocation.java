/*
 * Serializable holder of two address strings and a latitude/longitude pair, with no logic.
 */
package com.melnodex.passenger.data;

import java.io.Serializable;

/**
 * 定位标记类
 */
public class MyLocation implements Serializable {

	private static final long serialVersionUID = 2L;
	public String addr;
	public String poiAddr;
	public double lat;
	public double lng;
}
