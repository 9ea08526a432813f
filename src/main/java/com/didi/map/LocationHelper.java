/*
 * Singleton that wraps continuous location updates and fans them out to registered listeners, with
 * an optional mock mode. addListener registers one callback with the shared LocationManager and
 * starts location. Each fix is stored as lastLocation and posts message 0 to a handler, which
 * notifies listeners with that fix or, in mock mode, with a coordinate read from a JSON file in
 * external storage. The mock coordinate is cached with the file's modification time, and the file
 * is re-read on a background thread once that time changes. removeListener stops location when the
 * last listener is gone.
 */
package com.didi.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.didi.sdk.location.LocationCallbacks;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.log.handler.MainThreadPoster;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 连续定位封装帮助类
 */
public class LocationHelper {
	/**
	 * Receives each update, either on the handler's thread or on the main thread after a
	 * background mock-file read.
	 */
	public static interface LocationListener {
		public void onLocationUpdate(LocationData location);
	}

	/**
	 * Private, so instances come only from getInstance, which passes the application context.
	 */
	private LocationHelper(Context context) {
		this.context = context;
	}

	private static LocationHelper instance;
	private Context context;
	/**
	 * The list is synchronized, and notifyListeners iterates over a copy taken under its lock, so
	 * a listener can add or remove listeners during its own callback.
	 */
	private final List<LocationListener> listeners = Collections
			.synchronizedList(new ArrayList<LocationListener>());
	/**
	 * Most recent non-null fix from LocationManager; it stays null until the first callback
	 * arrives.
	 */
	private TencentLocation lastLocation;

	/**
	 * Created on the first addListener and only when still null, so LocationManager gets at most
	 * one callback from this helper.
	 */
	private LocationCallbacks.LocationChangeListener locationListener = null;

	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the helper, so non-mock
	 * and cached-mock notifications run on that thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			if (arg0.what == 0) {
				// In mock mode a cached coordinate is used directly while the file is unchanged.
				// Otherwise the file is read on a new thread and the result is posted to the main
				// thread.
				if (isMockEnabled()) {
					if (isMockFileUnchanged()) {
						notifyListeners(new LocationData(mockLocation.latitude,
								mockLocation.longitude));
						return true;
					} else {
						new Thread(new Runnable() {

							@Override
							public void run() {
								final LocationData location = getCurrentLocation();
								MainThreadPoster.post(new Runnable() {
									@Override
									public void run() {
										synchronized (listeners) {
											// location is null only when the read found neither a
											// mock point nor a real fix. LocationData(null) then
											// delivers a record with every field at its default.
											if (location == null) {
												notifyListeners(new LocationData(
														lastLocation));
											} else {
												notifyListeners(location);
											}
										}
									}
								});
							}
						}).start();
					}
				} else {
					notifyListeners(new LocationData(lastLocation));
				}
			}
			// Only the cached-mock path returns true. Every other path returns false, so Handler
			// still calls its own handleMessage.
			return false;
		}
	});

	private void notifyListeners(LocationData location) {
		List<LocationListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<LocationListener>(listeners);
		}
		for (LocationListener listener : copy) {
			listener.onLocationUpdate(location);
		}
	}

	/**
	 * Cache of the last parsed mock coordinate and the file timestamp it came from. Both are
	 * volatile because the background reader thread writes them and the handler's thread reads
	 * them.
	 */
	private volatile LatLng mockLocation;
	private volatile long mockFileModified;

	private LatLng readMockLocation() {
		try {
			File file = new File(Environment.getExternalStorageDirectory(),
					"ycar_mocklocation");
			// Skips the read while the cached coordinate still matches the file's modification
			// time.
			if (isMockFileUnchanged()) {
				return mockLocation;
			}

			BufferedReader reader = new BufferedReader(new FileReader(file));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			reader.close();

			JSONObject json = new JSONObject(buffer.toString());
			// Missing keys default to 0, and a zero latitude or longitude counts as no coordinate:
			// the cache is left alone and null is returned. For example, {"lat":39.9,"lng":116.4}
			// is cached, but {"lat":39.9} is not.
			double lat = json.optDouble("lat", 0);
			double lng = json.optDouble("lng", 0);

			if (lat != 0 && lng != 0) {
				LatLng loc = new LatLng(lat, lng);
				mockLocation = loc;
				// The timestamp is recorded only on success, so a changed file that fails to parse
				// is read again on every update.
				mockFileModified = file.lastModified();
				return loc;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private boolean isMockFileUnchanged() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"ycar_mocklocation");
		// A timestamp of 0 means nothing has been cached yet. File.lastModified also returns 0 for
		// a missing file, and this first test keeps that case from counting as unchanged.
		if (mockFileModified > 0L
				&& mockFileModified == file.lastModified()
				&& mockLocation != null) {
			return true;
		}
		return false;
	}

	private static final String TAG = "YCarLocationHelper";

	/**
	 * Tries the mock coordinate first, then the last real fix, and otherwise returns null.
	 */
	private LocationData getCurrentLocation() {
		LatLng loc = readMockLocation();
		if (loc != null) {
			return new LocationData(loc.latitude, loc.longitude);
		} else {
			if (lastLocation == null) {
				return null;
			} else {
				return new LocationData(this.lastLocation);
			}
		}
	}

	/**
	 * 获取最后一次定位位置
	 */
	public LocationData getLocation() {
		LocationData location = null;

		if (isMockEnabled()) {
			location = getCurrentLocation();
		} else {
			// Unlike the handler path, a missing lastLocation falls back to LocationManager's own
			// last fix, so a caller can get a position before adding any listener.
			if (lastLocation == null) {
				TencentLocation tencentLocation = LocationManager
						.getInstance().getLastLocation();
				if (tencentLocation != null)
					location = new LocationData(tencentLocation);
			} else {
				location = new LocationData(lastLocation);
			}
		}

		return location;
	}

	/**
	 * Static, so the flag can be set before getInstance and applies to the single instance.
	 */
	private static boolean mockEnabled = false;

	/**
	 * 是否开启模拟定位
	 */
	private boolean isMockEnabled() {
		return mockEnabled;
	}

	public static void setMockEnabled(boolean enabled) {
		mockEnabled = enabled;
	}

	/**
	 * 获取定位辅助类单例
	 */
	public static LocationHelper getInstance(Context context) {
		// Created lazily without locking. Later calls ignore their context argument, and holding
		// the application context keeps the singleton from retaining an activity.
		if (instance == null) {
			instance = new LocationHelper(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void addListener(LocationListener listener) {
		// Duplicates are ignored, so each listener is notified once per update.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}

		if (locationListener == null) {
			locationListener = new LocationCallbacks.LocationChangeListener() {

				@Override
				public void onLocationChanged(TencentLocation location) {
					if (location != null) {
						// Null fixes are dropped, so lastLocation only ever holds a real fix.
						lastLocation = location;

						Log.d("YCarLocationHelper", "onLocationChanged");
						handler.sendEmptyMessage(0);
					}
				}
			};
			LocationManager.getInstance().addListener(locationListener);
		}

		// startLocation is called on every add, not only the first.
		LocationManager.getInstance().startLocation(context);
	}

	public synchronized void removeListener(LocationListener listener) {
		listeners.remove(listener);
		// Location stops only when the list is empty. The change listener stays registered and is
		// reused when a later addListener starts location again.
		if (listeners.size() == 0) {
			LocationManager.getInstance().stopLocation(context);
		}
	}

	/**
	 * Snapshot of a TencentLocation's getter values in public fields. It is built either from a
	 * fix or from a bare coordinate, in which case every other field keeps its default.
	 */
	public static class LocationData {
		public String provider;
		public double latitude;
		public double longitude;
		public double altitude;
		public float accuracy;
		public String name;
		public String address;
		public String nation;
		public String province;
		public String city;
		public String district;
		public String town;
		public String village;
		public String street;
		public String streetNo;
		public Integer areaStat;
		public List<TencentPoi> poiList;
		public float bearing;
		public float speed;
		public long time;
		public long elapsedRealtime;
		public int rssi;
		public double direction;
		public String cityCode;
		public int coordinateType;

		public double getLatitude2() {
			return this.latitude;
		}

		public double getLongitude2() {
			return this.longitude;
		}

		/**
		 * A null location leaves every field at its default, so latitude and longitude are both 0.
		 */
		public LocationData(TencentLocation location) {
			if (location != null) {
				this.provider = location.getProvider();
				this.latitude = location.getLatitude();
				this.longitude = location.getLongitude();
				this.altitude = location.getAltitude();
				this.accuracy = location.getAccuracy();
				this.name = location.getName();
				this.address = location.getAddress();
				this.nation = location.getNation();
				this.province = location.getProvince();
				this.city = location.getCity();
				this.district = location.getDistrict();
				this.town = location.getTown();
				this.village = location.getVillage();
				this.street = location.getStreet();
				this.streetNo = location.getStreetNo();
				this.areaStat = location.getAreaStat();
				this.poiList = location.getPoiList();
				this.bearing = location.getBearing();
				this.speed = location.getSpeed();
				this.time = location.getTime();
				this.elapsedRealtime = location.getElapsedRealtime();
				this.rssi = location.getRssi();
				this.direction = location.getDirection();
				this.cityCode = location.getCityCode();
				this.coordinateType = location.getCoordinateType();
			}
		}

		public LocationData(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		/**
		 * Adapts the snapshot back to the TencentLocation interface. The getters read the live
		 * fields, so later changes to this object show through, and getExtra always returns null.
		 */
		public TencentLocation toTencentLocation() {
			return new TencentLocation() {
				@Override
				public String getProvider() {
					return LocationData.this.provider;
				}

				@Override
				public double getLatitude() {
					return LocationData.this.latitude;
				}

				@Override
				public double getLongitude() {
					return LocationData.this.longitude;
				}

				@Override
				public double getAltitude() {
					return LocationData.this.altitude;
				}

				@Override
				public float getAccuracy() {
					return LocationData.this.accuracy;
				}

				@Override
				public String getName() {
					return LocationData.this.name;
				}

				@Override
				public String getAddress() {
					return LocationData.this.address;
				}

				@Override
				public String getNation() {
					return LocationData.this.nation;
				}

				@Override
				public String getProvince() {
					return LocationData.this.province;
				}

				@Override
				public String getCity() {
					return LocationData.this.city;
				}

				@Override
				public String getDistrict() {
					return LocationData.this.district;
				}

				@Override
				public String getTown() {
					return LocationData.this.town;
				}

				@Override
				public String getVillage() {
					return LocationData.this.village;
				}

				@Override
				public String getStreet() {
					return LocationData.this.street;
				}

				@Override
				public String getStreetNo() {
					return LocationData.this.streetNo;
				}

				@Override
				public Integer getAreaStat() {
					return LocationData.this.areaStat;
				}

				@Override
				public List<TencentPoi> getPoiList() {
					return LocationData.this.poiList;
				}

				@Override
				public float getBearing() {
					return LocationData.this.bearing;
				}

				@Override
				public float getSpeed() {
					return LocationData.this.speed;
				}

				@Override
				public long getTime() {
					return LocationData.this.time;
				}

				@Override
				public long getElapsedRealtime() {
					return LocationData.this.elapsedRealtime;
				}

				@Override
				public int getRssi() {
					return LocationData.this.rssi;
				}

				@Override
				public double getDirection() {
					return LocationData.this.direction;
				}

				@Override
				public String getCityCode() {
					return LocationData.this.cityCode;
				}

				@Override
				public int getCoordinateType() {
					return LocationData.this.coordinateType;
				}

				@Override
				public Bundle getExtra() {
					return null;
				}

			};
		}
	}
}
