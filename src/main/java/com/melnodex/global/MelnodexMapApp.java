/*
 * Base application that owns the map engine and one location client. onCreate starts the map
 * engine and builds a user-agent string. updateLocationClient creates and starts the client once.
 * After that, registerListener can attach a single listener, and updateScanSpan switches the
 * update interval between foreground and background. stopLocating releases the map engine and
 * stops the client, and onTerminate calls it.
 */
package com.melnodex.global;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOfflineMap;
import com.melnodex.base.OrderEventListener;
import com.melnodex.utils.Logger;

import java.util.ArrayList;

public class MelnodexMapApp extends Application {
	static final String TAG = MelnodexMapApp.class.getSimpleName();
	public BMapManager mapManager = null;
	public LocationClient mLocClient;
	public LocationClientOption mLcOption;
	private OrderEventListener mMyLocationListenner;
	private static int scanSpan = 1000;// 地图默认更新时间间隔(毫秒)
	private static boolean gpsEnabled = true;
	public static boolean permissionOk = true;

	public static MKOfflineMap offlineMap = null;
	public static String userAgent = "";
	private static ArrayList<MKOLSearchRecord> searchRecords = null;

	public static int getScanSpan() {
		return scanSpan;
	}

	public final void registerListener(OrderEventListener locbDListenner) {
		Logger.log(TAG, "mMyLocationListenner：" + mMyLocationListenner + ", bdLocationListtener:"
				+ "bdLocationListtener" + ", mLocClient:" + mLocClient);
		// Only one listener is held at a time, and nothing is registered until
		// updateLocationClient has created the client. A second call is only logged.
		if (mMyLocationListenner == null && mLocClient != null) {
			mMyLocationListenner = locbDListenner;
			mLocClient.registerLocationListener(mMyLocationListenner); // 注册监听函数
			Logger.log(TAG, "注册MyLocationListenner:" + locbDListenner);
		} else {
			Logger.log(TAG, "已经注册位置MyLocationListenner，或是mLocClient为空");
		}
	}

	public final void updateScanSpan(boolean isOnForeground) {
		// The interval is 1000 ms in the foreground and 5000 ms otherwise. The new value reaches
		// the client only if the option already exists.
		if (isOnForeground)
			scanSpan = 1000;
		else
			scanSpan = 5000;
		// mLcOption and mLocClient are created together, so a non-null option means the client
		// exists too.
		if (null != mLcOption) {
			mLcOption.setScanSpan(scanSpan);
			mLocClient.setLocOption(mLcOption);
			Logger.log(TAG, "定位时间间隔" + ": setScanSpanTime:mLcOption.setScanSpan(" + scanSpan / 1000.0 + "");
		}
		Logger.log(TAG, "定位时间间隔" + ": setScanSpanTime:" + isOnForeground + " :" + scanSpan / 1000.0 + "");
	}

	/**
	 * @param locbDListenner
	 */
	public final void unregisterListener(OrderEventListener locbDListenner) {
		// The stored listener is cleared whichever listener is passed, which lets registerListener
		// accept a new one.
		if (locbDListenner != null && mLocClient != null) {
			mLocClient.unRegisterLocationListener(locbDListenner);
			if (null != mMyLocationListenner)
				mMyLocationListenner = null;
		}
	}

	/**
	 * 更新或初始化LoactionClient
	 */
	public final void updateLocationClient() {
		long start = System.currentTimeMillis();
		Logger.log(TAG, "updateLocationClient: scan_span_time: " + scanSpan / 1000.0 + "");
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			gpsEnabled = true;
		} else {
			gpsEnabled = false;
		}
		// 定位sdk
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
			// 配置定位资源
			mLcOption = new LocationClientOption();
			// 打开GPS（注意：如果要测试百度定位sdk,最好在有GPS信号的地方）
			mLcOption.setOpenGps(gpsEnabled);
			mLcOption.setCoorType(""); // 设置坐标类型
			mLcOption.setScanSpan(scanSpan);
			mLcOption.setAddrType("all");// 返回的定位结果包含地址信息
			// 设置location option
			mLocClient.setLocOption(mLcOption);
			// 开始定位
			mLocClient.start();
			Logger.log(TAG, "updateLocationClient: scan_span_time: " + scanSpan / 1000.0 + "");
		}
		long end = System.currentTimeMillis();
		Logger.log(TAG, "-----------------------> onCreate time elapsed:" + (end - start));
		// Every call ends by forcing the foreground interval of 1000 ms.
		updateScanSpan(true);

	}

	public final void stopLocating() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		// The client object is kept after stopping. A later updateLocationClient finds it non-null
		// and does not build or start it again.
		if ((mLocClient != null) && mLocClient.isStarted()) {
			mLocClient.stop();
			Logger.log(TAG, "mLocClient: " + mLocClient.isStarted());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (mapManager == null) {
			mapManager = new BMapManager(this);
		}
		// An init failure is only logged, and startup goes on.
		if (!mapManager.init("", new MapGeneralListener())) {
			Logger.log(TAG, "initEngineManager BMapManager  初始化错误!");
		}

		TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String versionName = "";
		// If the version lookup fails, the version part of the user agent stays empty.
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
		}
		userAgent = "Android HttpClient <" + telManager.getDeviceId() + "" + versionName + ">";
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		stopLocating();
		super.onTerminate();
	}

}
