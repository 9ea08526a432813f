package com.melnodex.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.melnodex.entity.PendingRequest;
import com.melnodex.global.AppState;
import com.melnodex.global.MelnodexApp;
import com.melnodex.utils.DialogUtil;
import com.melnodex.view.titlebar.TitleBar;

/**
 * Base of the v1 screens. onCreate registers the screen with MelnodexApp, starts the location
 * client, then runs the build hooks: initViews, map setup (usesMap), initTitleBar, initListeners.
 * sendRequest queues a PendingRequest for AppService; its result comes back through
 * onTaskResult to the first response hook the screen overrides (handleResponse, onDataLoaded,
 * onResponse, handleEvent, handleResult, onResult, updateViews: each default hands on to the next).
 */
public abstract class AbsBaseActivity extends FragmentActivity {
	public Context context;
	protected MelnodexApp app;
	/** The title bar placed above the content when useDefaultTitleBar() is true. */
	protected TitleBar defaultTitleBar;
	protected TitleBar titleBar;
	/** Drives the default title bar (page type, back action); works on no bar as well. */
	protected PageHelper pageHelper = new PageHelper(null);
	public MapView mapView;
	/** True while a nearby-driver refresh is on its way. */
	public boolean refreshing = false;
	private ProgressDialog progress;
	private final BroadcastReceiver closeAll = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = MelnodexApp.getInstance();
		MelnodexApp.currentActivity = this;
		if (app != null) {
			app.addActivity(this);
			app.updateLocationClient();
			app.registerListener(new OrderEventListener());
		}
		if (usesMap() || isLocationRequired()) {
			OrderEventListener.attach(this);
		}
		registerReceiver(closeAll, new IntentFilter("passenger.CloseAllActivity"));
		initViews();
		if (usesMap()) {
			configureMap();
			initOfflineMap();
		}
		initTitleBar();
		initListeners();
		loadData();
		onRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MelnodexApp.currentActivity = this;
		if (app != null) {
			app.updateScanSpan(true);
		}
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		OrderEventListener.detach(this);
		try {
			unregisterReceiver(closeAll);
		} catch (IllegalArgumentException e) {
			// not registered
		}
		dismissLoading();
		if (app != null) {
			app.removeActivity(this);
		}
		if (MelnodexApp.currentActivity == this) {
			MelnodexApp.currentActivity = null;
		}
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * With a default title bar the layout goes below it; the bar is hidden when the screen says
	 * it is not enabled or has no navigation bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (useDefaultTitleBar() && hasTitleBar()) {
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			defaultTitleBar = new TitleBar(this);
			titleBar = defaultTitleBar;
			pageHelper = new PageHelper(defaultTitleBar);
			root.addView(defaultTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (!isTitleBarEnabled() || !hasNavigationBar()) {
				defaultTitleBar.setVisibility(View.GONE);
			}
			View content = LayoutInflater.from(this).inflate(layoutResID, root, false);
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			super.setContentView(root);
		} else {
			super.setContentView(layoutResID);
		}
	}

	// ---- build hooks ----

	public void initViews() {
		initView();
	}

	public void initView() {
	}

	public void initListeners() {
		initListener();
	}

	public void initListener() {
		bindListeners();
	}

	protected void bindListeners() {
	}

	protected void initTitleBar() {
		setupTitleBar();
	}

	/** The default title bar's left button closes the screen. */
	protected void setupTitleBar() {
		if (defaultTitleBar != null) {
			defaultTitleBar.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected boolean useDefaultTitleBar() {
		return !usesMap();
	}

	protected boolean hasTitleBar() {
		return true;
	}

	protected boolean isTitleBarEnabled() {
		return true;
	}

	protected boolean hasNavigationBar() {
		return true;
	}

	protected boolean isRootActivity() {
		return false;
	}

	protected boolean isPersistent() {
		return false;
	}

	public void loadData() {
	}

	public void onRefresh() {
	}

	public void onRefreshPage() {
	}

	// ---- map and location ----

	protected boolean usesMap() {
		return false;
	}

	/** Screens that take fixes without a map say so here. */
	protected boolean isLocationRequired() {
		return false;
	}

	protected void configureMap() {
		if (mapView != null) {
			mapView.setClickable(true);
		}
	}

	protected void initOfflineMap() {
	}

	public void onLocationChanged(BDLocation location) {
	}

	protected final void refreshMapView() {
		if (mapView != null) {
			mapView.refresh();
		}
	}

	protected final void restoreMapView() {
		if (mapView != null) {
			mapView.setVisibility(View.VISIBLE);
			mapView.refresh();
		}
	}

	/** Centres the map on the last fix. */
	protected void updatePassengerPosition() {
		BDLocation l = AppState.getInstance().bdLocation;
		if (mapView != null && l != null) {
			GeoPoint p = CoordinateConvert.fromGcjToBaidu(new GeoPoint((int) (l.getLatitude() * 1e6), (int) (l.getLongitude() * 1e6)));
			mapView.getController().setCenter(p);
			mapView.refresh();
		}
	}

	/** Closes the other v1 screens above the root. */
	protected void clearPageStack() {
		if (app == null) {
			return;
		}
		for (AbsBaseActivity a : new java.util.ArrayList<AbsBaseActivity>(app.getActivities())) {
			if (a != this && !a.isPersistent()) {
				a.finish();
			}
		}
	}

	// ---- requests ----

	public void sendRequest(PendingRequest request) {
		// a screen object that was never created (no onCreate) still sends through the app
		MelnodexApp to = app != null ? app : MelnodexApp.getInstance();
		if (to == null || request == null) {
			return;
		}
		to.putName(request.getKind(), getClass().getSimpleName());
		to.addTask(request);
	}

	/** Shows the message as loading text while the request runs. */
	public void sendRequest(PendingRequest request, String loadingText) {
		if (loadingText != null && loadingText.length() > 0) {
			showLoading(loadingText);
		}
		sendRequest(request);
	}

	/** Called by AppService on the main thread with the reply of a request this screen sent. */
	public void onTaskResult(int kind, Object result, Bundle data) {
		if (kind == 2008) {
			refreshing = false;
		}
		dismissLoading();
		handleResponse(Integer.valueOf(kind), result, data);
	}

	public void handleResponse(Object... args) {
		onDataLoaded(args);
	}

	public void onDataLoaded(Object... args) {
		onResponse(args);
	}

	public void onResponse(Object... args) {
		handleEvent(args);
	}

	public void handleEvent(Object... args) {
		handleResult(args);
	}

	public void handleResult(Object... args) {
		onResult(args);
	}

	public void onResult(Object... args) {
		updateViews(args);
	}

	public void updateViews(Object... args) {
	}

	/** A reply arrived: args are { reply code, parsed reply (null when the request failed), ... }. */
	public boolean isResponseValid(Object... args) {
		return args != null && args.length >= 2 && args[0] instanceof Integer && args[1] != null;
	}

	public boolean isResponseOk(Object... args) {
		return isResponseValid(args);
	}

	public boolean isSuccess(Object... args) {
		return isResponseValid(args);
	}

	public boolean isSuccessResponse(Object... args) {
		return isResponseValid(args);
	}

	public boolean checkResponse(Object... args) {
		return isResponseValid(args);
	}

	public boolean checkResult(Object... args) {
		return isResponseValid(args);
	}

	// ---- progress and messages ----

	public void showLoading(String text) {
		if (isFinishing()) {
			return;
		}
		if (progress == null) {
			progress = DialogUtil.createProgressDialog(this, text);
		} else {
			progress.setMessage(text);
		}
		if (!progress.isShowing()) {
			progress.show();
		}
	}

	public void dismissLoading() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}
	}

	public void showProgress(String text) {
		showLoading(text);
	}

	public void showProgress() {
		showLoading("");
	}

	/** Progress the user cannot cancel. */
	public void showBlockingProgress(String text) {
		showLoading(text);
		if (progress != null) {
			progress.setCancelable(false);
		}
	}

	public void hideProgress() {
		dismissLoading();
	}

	/** With finish, the screen closes as well. */
	public void hideProgress(boolean finish) {
		dismissLoading();
		if (finish) {
			finish();
		}
	}

	public void dismissProgress() {
		dismissLoading();
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
