/*
 * Shared string constants: base endpoints for driver order-route, route-consistency, passenger
 * order-route and traffic requests, plus an SDK name and an SDK version string.
 */
package com.didi.map;

public class ApiConstants {
	public static final String ORDER_ROUTE_URL = "http://api.example/navi/v1/driver/orderroute/";
	public static final String ORDER_ROUTE_CONSISTENCY_URL = "http://api.example/navi/v1/driver/orderroute/consistency/";
	public static final String PASSENGER_ROUTE_URL = "http://api.example/navi/v1/passenger/orderroute/";
	public static final String TRAFFIC_URL = "http://api.example/navi/v1/traffic/";

	public static final String SDK_NAME = "Android_SctxSDK";
	public static final String SDK_VERSION = "1.2.22";
}
