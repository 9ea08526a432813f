/*
 * Map activity that follows the passenger's fix and draws a passenger marker plus nearby driver or
 * car markers. Location callbacks store the position in AppState2, and a move greater than 1 in
 * haversineDistance's unit redraws the passenger and asks for drivers around, whose reply comes
 * back as code 2008 to onDataLoaded. Markers and polling are not changed directly: they are posted
 * as messages 1000, 1001, 1004 and 1005 to MainContainerMapHandler. The resumed flag blocks both
 * location handling and marker posting while paused.
 */
package com.melnodex.module.ui.container;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.melnodex.base.AbsBaseActivity;
import com.melnodex.base.ContainerCallback;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.driver.DriverInfo;
import com.melnodex.entity.driver.DriverListResponse;
import com.melnodex.entity.vip.VipReqRespWrapper;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.global.DriverOverlayManager;
import com.melnodex.global.MelnodexApp;
import com.melnodex.global.MelnodexMapApp;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.module.task.HttpAsyncTaskForVip;
import com.melnodex.module.task.HttpTaskCallback;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.ApiKeyUtil;
import com.melnodex.utils.Logger;
import com.melnodex.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vip.data.PShowCars;

public class MainContainer extends AbsBaseActivity implements ContainerCallback
{
	protected TitleBar titleBar;
	protected RelativeLayout headerContainer;
	// 定位监听
	public LocationNotifyListener locationListener = null;
	protected MKSearch mkSearch = new MKSearch();
	protected RelativeLayout rootContainer;
	protected RelativeLayout pageContainer;

	/**
	 * Set in onResume and cleared in onPause; while it is false, location updates and marker lists
	 * are dropped.
	 */
	private boolean resumed = false;
	private boolean needsRefresh = false;

	/**
	 * Becomes true once AppState holds a fix; isLocated reads it.
	 */
	protected boolean hasLocation = false;
	protected boolean markersShown = false;
	/**
	 * When false, onDataLoaded ignores driver-list replies.
	 */
	protected boolean acceptingCars = true;

	/**
	 * Receives every marker and polling message this class posts, and keeps a reference to this
	 * activity.
	 */
	private MainContainerMapHandler handler = new MainContainerMapHandler(this);

	@Override
	protected final boolean usesMap()
	{
		return true;
	}

	@Override
	protected final void configureMap()
	{
		super.configureMap();

		mapView.setEnabled(false);
		mapView.setFocusable(true);
		mapView.setFocusableInTouchMode(true);
		mapView.setBuiltInZoomControls(true);
		mapView.setLongClickable(true);
		mapView.setDoubleClickZooming(true);
		// The map starts at zoom 14 until the first fix centres it.
		mapView.getController().setZoom(14);
	}

	@Override
	public void initViews()
	{
		long start = System.currentTimeMillis();
		setContentView(R.layout.main_container_frame);
		Logger.d("MainContainer", "-----------------------> setContentView time elapsed:" + (System.currentTimeMillis() - start));

		// Each view is looked up only while still null, so a subclass that assigned one earlier
		// keeps its own.
		if (this.rootContainer == null)
			rootContainer = (RelativeLayout) this.findViewById(R.id.Container_Root);
		if (this.titleBar == null)
			titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		if (this.pageContainer == null)
			pageContainer = (RelativeLayout) this.findViewById(R.id.Page_Container);

		// 地图相关
		mapView = (MapView) this.findViewById(R.id.bmapView);
		// Runs after mapView is assigned, so the overlay manager gets the view from the layout
		// just inflated.
		DriverOverlayManager.getInstance().initOverlay(this, mapView);

		if (this.headerContainer == null)
			headerContainer = (RelativeLayout) this.findViewById(R.id.headerContainer);

		Logger.d("MainContainer", "-----------------------> installViews time elapsed:" + (System.currentTimeMillis() - start));
	}

	@Override
	protected final void bindListeners()
	{
	}

	@Override
	public void onLocationChanged(BDLocation location)
	{
		// Fixes that arrive while paused are dropped, so the stored previous position stays at the
		// last fix seen while resumed.
		if (location == null || (!resumed))
			return;

		GeoPoint tpoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		GeoPoint point = CoordinateConvert.fromGcjToBaidu(tpoint);

		// 获取上次坐标
		double lastLatitude = AppState2.getInstance().getLocation()[0];
		double lastLongitude = AppState2.getInstance().getLocation()[1];

		AppState2.getInstance().setLocation(location.getLatitude(), location.getLongitude());
		// 当前坐标
		double currentLatitude = AppState2.getInstance().getLocation()[0];
		double currentLongitude = AppState2.getInstance().getLocation()[1];

		double distance = AppState2.getInstance().haversineDistance(lastLatitude, lastLongitude, currentLatitude, currentLongitude);

		// Only a move greater than 1 redraws the passenger marker, and a new driver request starts
		// only when no refresh is already running.
		if (distance > 1)
		{
			showPassengerPosition();
			if (!refreshing)
				refreshDriversAround();
		}
		Logger.d("Distance Measure", "Current Location Distance -> " + distance);

		// Centring uses AppState's bdLocation, not the location argument, so it waits until that
		// shared fix exists.
		if (AppState.getInstance().bdLocation != null)
		{
			// 显示出我的位置

			if (firstFix)
			{
				firstFix = false;

				// 请求一次位置
				MelnodexApp.getInstance().mLocClient.requestLocation();

				GeoPoint tpoint_location = new GeoPoint((int) (AppState.getInstance().bdLocation.getLatitude() * 1e6), (int) (AppState.getInstance().bdLocation.getLongitude() * 1e6));
				GeoPoint point_location = CoordinateConvert.fromGcjToBaidu(tpoint_location);

				// 设置地图中心点
				mapView.getController().setCenter(point_location);
			}
			hasLocation = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Built with a null default marker; every item added later sets its own marker drawable.
		overlay = new ItemizedOverlay<OverlayItem>(null, mapView);
	}

	@Override
	protected final void initOfflineMap()
	{
		super.initOfflineMap();
		// 创建 offlinemap地图实例
		if (MelnodexMapApp.offlineMap == null)
		{
			MelnodexMapApp.offlineMap = new MKOfflineMap();
		}
		// offlineMap初始化（传入MKOfflineMapListener回调监听）
		MelnodexMapApp.offlineMap.init(mapView.getController(), new MainContainerOfflineMapListener(this));

		MelnodexMapApp.offlineMap.scan();
	}

	/**
	 * Static, so it is shared by every instance; onDestroy clears it.
	 */
	public static boolean active = false;

	@Override
	public void onDestroy()
	{
		active = false;
		super.onDestroy();
	}

	protected final boolean isLocated()
	{
		return this.hasLocation;
	}

	public final void showPassengerPosition()
	{
		OverlayItem overlayitem_p_passenger = null;

		BDLocation gpsLab = AppState.getInstance().bdLocation;

		// With no fix the message is still sent, and message 1000 then carries a null item.
		if (gpsLab == null)
		{
			Logger.d("getPassengerPositionOnMap ", "ERROR");
		}
		else
		{
			// x holds the latitude and y the longitude in microdegrees; for example 31.2304
			// becomes 31230400 before the GCJ-02 to Baidu conversion.
			int x_point = (int) (gpsLab.getLatitude() * 1e6);
			int y_point = (int) (gpsLab.getLongitude() * 1e6);
			Logger.d("getPassengerPositionOnMap", "x_point -> " + x_point + "y_point -> " + y_point);

			// 校正坐标
			GeoPoint tpoint_p = new GeoPoint(x_point, y_point);
			GeoPoint point_p = CoordinateConvert.fromGcjToBaidu(tpoint_p);

			overlayitem_p_passenger = new OverlayItem(point_p, "Passenger", "");

			overlayitem_p_passenger.setMarker(this.getResources().getDrawable(R.drawable.icn_location_passenger));
		}

		// The marker is drawn when the handler processes message 1000, not during this call.
		handler.obtainMessage(1000, overlayitem_p_passenger).sendToTarget();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		resumed = false;
		// Pending 1004 and 1005 messages are removed so no polling step runs while paused;
		// onResume posts one again through updatePolling.
		if (handler.hasMessages(1004))
			handler.removeMessages(1004);

		if (handler.hasMessages(1005))
			handler.removeMessages(1005);
	}

	@Override
	public void onResume()
	{
		// resumed is set before super.onResume, so a location callback delivered during that call
		// is already accepted.
		resumed = true;
		super.onResume();
		// A loggedIn flag set elsewhere shows the progress message once and is then reset, so it
		// does not come back on the next resume.
		if (AppState2.loggedIn)
		{
			showProgress("正在下单");
		}
		AppState2.loggedIn = false;
		needsRefresh = false;

		updatePolling();
		if (PassengerPrefs.getToken() != null && AppState.getInstance().bdLocation == null)
		{
		}
	}

	/**
	 * Read by updatePolling: 1 selects startPolling and any other value selects stopPolling.
	 */
	protected int pollMode = 1;

	public final void startPolling()
	{
		// A queued stop (1005) is removed before the start (1004) is queued, so of two close calls
		// the later one wins.
		if (handler.hasMessages(1005))
		{
			handler.removeMessages(1005);
		}
		handler.obtainMessage(1004).sendToTarget();
	}

	public final void stopPolling()
	{
		// A queued start (1004) is removed before the stop (1005) is queued, the mirror of
		// startPolling.
		if (handler.hasMessages(1004))
		{
			handler.removeMessages(1004);
		}
		handler.obtainMessage(1005).sendToTarget();
	}

	public final void updatePolling()
	{
		if (pollMode == 1)
			startPolling();
		else
			stopPolling();
	}

	private DriverListResponse nearbyCars;

	@Override
	public void onDataLoaded(Object... args)
	{
		// args[0] holds the request code and args[1] the parsed reply, matching the 2008 code
		// requestDriversAround sends.
		if (!isResponseValid(args))
			return;

		// 查询附近司机
		if (((Integer) args[0]).intValue() == 2008)
		{
			if (acceptingCars && (args[1] != null))
			{
				nearbyCars = (DriverListResponse) args[1];
				// The result is cast to int and turned into a string before it is compared with
				// ResultCodes.SUCCESS.
				if (String.valueOf((int) nearbyCars.getResult()).equals(ResultCodes.SUCCESS))
				{
					try
					{
						Logger.d("MainContainer", "添加司机图标");
						if (nearbyCars != null)
						{
							List<DriverInfo> cars = nearbyCars.getDrivers();

							int overlayCount = 0;
							ArrayList<OverlayItem> mlist = new ArrayList<OverlayItem>();

							boolean canAdd = false;// 标识与当前位置经纬度相差均不超过0.1度
							for (DriverInfo vo : cars)
							{
								// 转换为百度地图坐标
								GeoPoint tpoint = new GeoPoint((int) (Double.valueOf(vo.getLatitude()) * 1e6), (int) (Double.valueOf(vo.getLongitude()) * 1e6));
								GeoPoint point = CoordinateConvert.fromGcjToBaidu(tpoint);
								OverlayItem overlay = new OverlayItem(point, vo.getDriverId(), "");
								overlay.setMarker(this.getResources().getDrawable(R.drawable.icn_pin_taxi));

								double curlat = AppState.getInstance().bdLocation.getLatitude();
								double curlong = AppState.getInstance().bdLocation.getLongitude();

								double midLat = overlay.getPoint().getLatitudeE6() / Math.pow(10, 6);
								double midLong = overlay.getPoint().getLongitudeE6() / Math.pow(10, 6);

								// A driver is kept only if both its latitude and its longitude lie
								// within 0.1 degree of the passenger's fix; for example, a
								// passenger at 31.20 and a driver at 31.35 differ by 0.15, so that
								// driver is skipped.
								canAdd = !(Math.abs(midLat - curlat) > 0.1 || Math.abs(midLong - curlong) > 0.1);
								if (canAdd)
								{
									mlist.add(overlay);
									overlayCount++;

									// Collection stops after 90 kept drivers, which caps the
									// number of markers drawn.
									if (overlayCount >= 90)
									{
										break;
									}
								}

							}

							// The list is posted even when no driver passed the filter.
							showMarkers(mlist);
						}
					}
					catch (Exception e)
					{
						Logger.d("PAGE_ID_CHECK_DRIVER_AROUND Excepton ", e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
	}

	ItemizedOverlay<OverlayItem> overlay = null;

	private void showMarkers(ArrayList mlist)
	{
		// While paused the list is thrown away rather than queued; otherwise markersShown is set
		// and the list goes to the handler as message 1001.
		if (!resumed)
			return;
		markersShown = true;
		handler.obtainMessage(1001, mlist).sendToTarget();
	}

	public final void clearOverlays()
	{
		// overlay is built in onCreate, so this may only be called after onCreate has run.
		overlay.removeAll();
	}

	volatile OverlayItem pendingItem = null;
	boolean firstFix = true;

	/**
	 * Non-null while a car request is running: requestCars starts a new one only when this is
	 * null, and onTaskFinished clears it for task id 100.
	 */
	HttpAsyncTaskForVip carTask = null;

	HttpTaskCallback carTaskCallback = new MainContainerTaskCallbackAlt(this);

	/**
	 * Only task id 100, the id requestCars passes, clears carTask; other ids are ignored.
	 */
	static void onTaskFinished(MainContainer container, int taskId)
	{
		switch (taskId)
		{
		case 100:
			container.carTask = null;
			break;
		default:
			break;
		}
	}

	/** Asks for the drivers around the last fix (reply 2008). */
	private void refreshDriversAround()
	{
		BDLocation l = AppState.getInstance().bdLocation;
		if (l == null)
			return;
		// Set before the request is sent, so onLocationChanged does not start a second request
		// while this one is pending.
		refreshing = true;
		// Longitude comes first here, matching the parameter order of requestDriversAround.
		requestDriversAround(this, String.valueOf(l.getLongitude()), String.valueOf(l.getLatitude()));
	}

	// 按经纬度查询附近司机
	static void requestDriversAround(MainContainer container, String longitude, String latitude)
	{
		String[] keys = ApiKeyUtil.getKeys();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// ApiKeyUtil's keys[0] and keys[1] fill the key and apikey parameters.
		params.put("key", keys[0]);
		params.put("apikey", keys[1]);
		// Request type 8 with reply code 2008, the code onDataLoaded matches.
		container.sendRequest(new PendingRequest(8, 2008, params));
	}

	@SuppressWarnings("unchecked")
	static void showCars(MainContainer container, List list)
	{
		// A null list does nothing. Every car is drawn, with no distance filter and no count cap,
		// unlike the driver path.
		if (list != null)
		{
			ArrayList<OverlayItem> mlist = new ArrayList<OverlayItem>();
			// The list must hold PShowCars.CarPosition items, or the cast fails inside the loop.
			for (PShowCars.CarPosition position : (List<PShowCars.CarPosition>) list)
			{
				GeoPoint point = CoordinateConvert.fromGcjToBaidu(new GeoPoint((int) (position.lat * 1e6), (int) (position.lng * 1e6)));
				// The car id becomes the item's title through string concatenation.
				OverlayItem item = new OverlayItem(point, "" + position.car_id, "");
				item.setMarker(container.getResources().getDrawable(R.drawable.icn_pin_car));
				mlist.add(item);
			}
			container.showMarkers(mlist);
		}
	}

	// 请求当前位置附近的专车
	static void requestCars(MainContainer container)
	{
		BDLocation location = AppState.getInstance().bdLocation;
		// Without a fix, nothing is sent.
		if (location != null)
		{
			PShowCars.ReqData data = new PShowCars.ReqData();
			data.lat = location.getLatitude();
			data.lng = location.getLongitude();
			data.num = 30;
			String requestString = VipReqRespWrapper.getRequestString("ShowCars", data);
			// A request that is still running blocks a new one, but the request string is still
			// built and logged.
			if (container.carTask == null)
			{
				container.carTask = new HttpAsyncTaskForVip();
				// 100 is the task id that onTaskFinished clears carTask for.
				container.carTask.execute(requestString, Integer.valueOf(100), container.carTaskCallback);
			}
			Logger.d("MainContainer", "get json:" + requestString);
		}
	}

	@Override
	public void onRefreshPage()
	{
		
	}
}
