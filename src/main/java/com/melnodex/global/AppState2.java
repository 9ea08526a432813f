package com.melnodex.global;

import android.os.Bundle;

import com.melnodex.entity.response.OrderDetailResponse;
import com.melnodex.entity.viewmodel.DriverInfoViewEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide settings and session values of the v1 line (API addresses, environment flags,
 * the located city code, the simulated fix), plus the per-trip values screens hand on to each other.
 */
public final class AppState2 {
	private static AppState2 instance;

	public static final String apiUrl = "http://api.example/WBot/userapp/api";
	public static final String alphaApiUrl = "http://api.alpha.example/WBot/userapp/api";
	public static final String livePayUrl = "https://pay.example/";
	public static final String testPayUrl = "https://paytest.example/";

	public static String currentApiUrl = apiUrl;
	public static String currentPayUrl = livePayUrl;
	public static String testApiPhpUrl = "";
	public static String testPayPhpUrl = "";
	public static String payUrl = "";

	/** The located city's code (city_id of the VIP protocol) as text. */
	public static String balance = "0";
	public static String cityId = "0";
	/** City name to city_id, as listed in the VIP protocol (vip.data.PShowCars). */
	public static final Map<String, String> cityCodes = new HashMap<String, String>();
	/** City name to taxi API link, live and test; a city without one keeps the current host. */
	public static final Map<String, String> cityUrls = new HashMap<String, String>();
	public static final Map<String, String> alphaCityUrls = new HashMap<String, String>();

	static {
		cityCodes.put("上海市", "1");
		cityCodes.put("北京市", "2");
		cityCodes.put("深圳市", "3");
		cityCodes.put("广州市", "4");
		cityCodes.put("杭州市", "5");
		cityCodes.put("成都市", "6");
	}

	/** The app's version name, sent as "appversion" and as the config version. */
	public static String currentCity = "";
	public static String userToken;
	public static String userId;
	public static boolean debug = false;
	public static int mode = 0;
	public static int env = 0;
	public static boolean loggedIn = false;
	public static boolean inited = false;
	public static boolean autoLocate = false;
	public static double lastLatitude = 0;
	public static double lastLongitude = 0;
	public static String deviceId = "";

	private int count = 0;
	private double money = 0;
	private final double[] location = new double[2];
	private OrderDetailResponse tripInfo;
	private DriverInfoViewEntity driverInfo;
	private Bundle bundle;
	private int state;

	private AppState2() {
	}

	public static synchronized AppState2 getInstance() {
		if (instance == null) {
			instance = new AppState2();
		}
		return instance;
	}

	/** The tip chosen for the current order. */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getBalance() {
		return money;
	}

	public void setBalance(double balance) {
		this.money = balance;
	}

	/** { latitude, longitude } of the last fix. */
	public double[] getLocation() {
		return new double[] { location[0], location[1] };
	}

	public void setLocation(double latitude, double longitude) {
		location[0] = latitude;
		location[1] = longitude;
	}

	/** Great-circle distance in metres. */
	public double haversineDistance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	public OrderDetailResponse getTripInfo() {
		return tripInfo;
	}

	public void setTripInfo(OrderDetailResponse tripInfo) {
		this.tripInfo = tripInfo;
	}

	public void setDriverInfo(DriverInfoViewEntity driverInfo) {
		this.driverInfo = driverInfo;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/** The help topic chosen last (100..106). */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
