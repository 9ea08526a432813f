/*
 * Application object for the passenger app, built on the map application base. onCreate picks
 * payment and API addresses from the debuggable flag, then overrides and adds settings read from
 * manifest meta-data. It also builds the activity list, request queue and id-name map, starts the
 * background service once, and copies device identifiers into the shared AppState. exitApp and
 * restartApp stop location, broadcast a close-all action, stop the service, show the home screen
 * and kill the process.
 */
package com.melnodex.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.net.http.HttpManager;
import com.melnodex.utils.MelnodexDbHelper;
import com.melnodex.utils.Logger;
import com.norvizo.util.manager.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MelnodexApp extends MelnodexMapApp {

	private static final String TAG2 = MelnodexApp.class.getSimpleName();
	private static MelnodexApp instance;
	public static int requestTimeout = 5 * 1000;
	public static long nextId = 1;
	private ArrayList<AbsBaseActivity> activities;
	private ConcurrentLinkedQueue<PendingRequest> taskQueue;
	public HashMap<Integer, String> idNames;
	public AppState appState = null;
	public static Activity currentActivity = null;
	public boolean scanEnabled = false;
	private UpdateManager updateManager = null;
	public double mapScale = 1.0;
	private static int locationScanSpan = 1000;
	private static boolean active = true;
	int pendingCount = 0;

	/**
	 * Returns null until onCreate has run, because the static field is set only there.
	 */
	public static MelnodexApp getInstance() {
		return instance;
	}

	/**
	 * Reads a manifest meta-data value as text. A missing key or a failed package lookup throws
	 * RuntimeException, so each key read in onCreate must be present or startup fails.
	 */
	private String getMetaData(String name) {
		try {
			PackageManager pm = this.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Object value = null;
			if (ai != null && ai.metaData != null)
				value = ai.metaData.get(name);
			if (value == null) {
				throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
			}
			return value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not read the name in the manifest file.", e);
		}
	}

	public static void deactivate() {
		active = false;
	}

	public static boolean isActive() {
		return active;
	}

	/**
	 * Any exception from the lookup is swallowed and leaves an empty string. A null from the
	 * platform is still returned, and the caller handles it.
	 */
	private String getMacAddress() {
		WifiInfo info = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		String wifiMac = "";
		try {
			wifiMac = info.getMacAddress();
		} catch (Exception ex) {
		}
		return wifiMac;
	}

	/**
	 * 获取活动页面
	 * 
	 * @param name
	 * @return AbsBaseActivity
	 */
	public final AbsBaseActivity findActivity(String name) {
		// Returns the first matching screen in insertion order, or null when no screen matches.
		for (AbsBaseActivity activity : activities) {
			// a screen already finishing takes no more replies (a new one of the same name may be open)
			if (activity.getClass().getSimpleName().equals(name) && !activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 设置定时器执行的时间间隔 setScanSpanTime
	 * 
	 * @param scanSpanTime
	 *            ,单位ms
	 */
	public final void setScanSpanTime(int scanSpanTime) {

		// The interval is applied only when the location option exists and the value differs from
		// the last one set through this method. The parent's updateScanSpan does not update
		// locationScanSpan.
		if (null != mLcOption && locationScanSpan != scanSpanTime) {
			// 设置扫描时间间隔
			mLcOption.setScanSpan(scanSpanTime);
			// 设置location option
			mLocClient.setLocOption(mLcOption);
			Logger.log("", "定位时间间隔" + ": setScanSpanTime:mLcOption.setScanSpan(" + scanSpanTime / 1000.0 + "");
			locationScanSpan = scanSpanTime;
		}
	}

	/**
	 * 添加活动页面
	 * 
	 * @param activity
	 */
	public final void addActivity(AbsBaseActivity activity) {
		// The contains check keeps the list free of duplicates when a screen registers twice.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 任务添加到任务列表处理
	 * 
	 * @param request
	 *            PendingRequest
	 */
	public final void addTask(PendingRequest request) {
		Logger.log("addTask", "------------>" + "tasklist size:" + taskQueue.size());
		// A request is dropped when an enabled task with the same code is already queued. Disabled
		// tasks do not block a new one with their code.
		for (PendingRequest task : taskQueue) {
			if (task.getCode() == request.getCode() && task.isEnabled())
				return;
		}
		taskQueue.add(request);
	}
	public final void putName(Integer id, String name) {
		idNames.put(id, name);
	}

	public final void removeActivity(AbsBaseActivity activity) {
		activities.remove(activity);
	}

	/** The v1 screens alive now (each adds itself on create and removes itself on destroy). */
	public final ArrayList<AbsBaseActivity> getActivities() {
		return activities;
	}

	/**
	 * 获取任务队列
	 * 
	 * @return ConcurrentLinkedQueue<PendingRequest>
	 */
	public final ConcurrentLinkedQueue<PendingRequest> getTaskQueue() {
		return taskQueue;
	}
	 /**
	  * 发送广播退出所有的activity
	  */
	private void sendCloseAllBroadcast(){
		Intent closeIntent = new Intent();
		closeIntent.setAction("passenger.CloseAllActivity");
		sendBroadcast(closeIntent);
	}
	/**
	 * 停止后台service
	 */
	private void stopAppService(){
		Intent intent = new Intent(this, AppService.class);
		stopService(intent);
	}
	/**
	 * 退出app
	 */
	public final void exitApp() {		
		try {
			stopLocating();
			sendCloseAllBroadcast();
			stopAppService();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block shows the home screen and kills the process even when stopping
			// location, the broadcast or the service stop throws.
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startMain);

			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	/**
	 * 应用程序重启
	 */
	public final void restartApp() {
		
		try {
			stopLocating();
			sendCloseAllBroadcast();
			stopAppService();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		long start = System.currentTimeMillis();
		super.onCreate();
		// The debuggable flag also switches logging and auto-locating on.
		boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? true : false;
		Logger.setEnabled(debuggable);
		AppState2.autoLocate = debuggable;
		if (debuggable) {
			AppState2.currentApiUrl = AppState2.alphaApiUrl;
			AppState2.currentPayUrl = AppState2.testPayUrl;
			AppState2.testApiPhpUrl = "https://paytest.example/api.php";
			AppState2.testPayPhpUrl = "https://paytest.example/pay.php";
		} else {
			AppState2.currentApiUrl = AppState2.apiUrl;
			AppState2.currentPayUrl = AppState2.livePayUrl;
			AppState2.testApiPhpUrl = "";
			AppState2.testPayPhpUrl = "";
		}
		String address = getMetaData("host_address");
		AppState2.payUrl = getMetaData("host_address");
		// This manifest value replaces the API URL chosen by the debuggable branch above.
		AppState2.currentApiUrl = getMetaData("vip_api_url");
		HttpManager.getInstance();
		HttpManager.setHostAddress(address);
		// instance is assigned before the call below that reads instance.getApplicationContext(),
		// which would otherwise fail on null.
		instance = this;
		activities = new ArrayList<AbsBaseActivity>();
		taskQueue = new ConcurrentLinkedQueue<PendingRequest>();
		idNames = new HashMap<Integer, String>();
		appState = AppState.getInstance();
		updateManager = new UpdateManager(this);
		// The static running flag stops this method from starting the service a second time within
		// the same process.
		if (!AppService.running) {
			AppService.running = true;
			Intent intent = new Intent(this, AppService.class);
			startService(intent);
		}
		MelnodexDbHelper.getInstance(getApplicationContext());
		AppState.getInstance();
		AppState.enableSimulation();
		com.tendcloud.appcpa.a_2.a(instance.getApplicationContext(), "");

		// 初始化配置参数
		String channelNum = getMetaData("channel_num");
		AppState2.userToken = getMetaData("key1");
		AppState2.userId = getMetaData("key2");
		// Any value other than "0", case ignored, turns debug on; the same rule sets inited below.
		AppState2.debug = !getMetaData("test_environment").equalsIgnoreCase("0");
		// parseDouble throws if the meta-data text is not a number, which also stops startup.
		AppState2.lastLatitude = Double.parseDouble(getMetaData("lat"));
		AppState2.lastLongitude = Double.parseDouble(getMetaData("lon"));
		AppState2.inited = !getMetaData("loation_simu_flag").equalsIgnoreCase("0") ? true : false;
		AppState2.deviceId = getMetaData("loation_city");

		String macAddress = getMacAddress();
		if (macAddress == null)
			macAddress = "";
		// Each device identifier falls back to an empty string, so this method never leaves the
		// AppState fields null.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null)
			imei = "";
		String androidId = android.provider.Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		if (androidId == null)
			androidId = "";
		appState.channelNum = channelNum;
		appState.macAddress = macAddress;
		appState.imei = imei;
		appState.androidId = androidId;

		long end = System.currentTimeMillis();
		Logger.log(TAG2, "-----------------------> onCreate time elapsed:" + (end - start));
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
