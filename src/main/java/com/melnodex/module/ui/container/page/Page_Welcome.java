/*
 * Startup screen that begins the first server calls as soon as it is built with page actions, then
 * moves on when the init reply arrives. initData deletes a cached apk and sends the ConfigNew and
 * AirPorts requests through HttpAsyncTaskForVip. It also checks a stored token with request 2029
 * and sends init request 2021 with device details through the container. In notifyEvent, a
 * successful init opens page 1050 with update details, any other init result replaces the page
 * with 1000, and a successful token check only stores the user's name.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.DriverCheckResp;
import com.melnodex.entity.response.InitEntity;
import com.melnodex.entity.vip.VipReqRespWrapper;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.FocusUpdateHelper;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.module.task.HttpAsyncTaskForVip;
import com.melnodex.module.task.VipResponseCallback;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.CommonUtils;
import com.melnodex.utils.Logger;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.loading.LoadingView;
import com.norvizo.util.device.DeviceInfo;
import com.norvizo.util.update.info.UpdateInfoEntity;

import java.io.File;
import java.util.HashMap;

import vip.data.PAirPorts;
import vip.data.PConfig;
import vip.data.PConfigNew;

public class Page_Welcome extends AbsBaseCustomView {
	private LoadingView loadingView;
	private RelativeLayout relative360Layout;

	private RelativeLayout rootLayout;
	
	/**
	 * One listener instance receives both the ConfigNew and AirPorts replies, which are sent with
	 * ids 115 and 119 respectively.
	 */
	private VipResponseCallback requestListener = new WelcomeRequestListener(this);

	/**
	 * This layout constructor only stores the context and starts no requests.
	 */
	public Page_Welcome(final Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;

	}

	public Page_Welcome(final Context context, PageActions actions, Bundle extras) {
		super(context, actions, extras);
		this.context = context;
		// Requests start during construction, so the container from the superclass must already be
		// available here.
		this.initData();
	}

	// Keeps the airport list returned by the server in the global state.
	static void saveAirPorts(PAirPorts.RespData data) {
		AppState.getInstance().airPortsResponse = data;
	}

	// Keeps the configuration returned by the server in the global state.
	static void saveConfigNew(PConfigNew.RespData data) {
		AppState.getInstance().configResponse = data;
	}

	final void requestAirPorts() {
		PConfig.ReqData data = new PConfig.ReqData();
		// The request's version field carries the app's version name, as LoadingView keeps it.
		data.version = AppState2.currentCity;
		String cmd = VipReqRespWrapper.getRequestString("AirPorts", data);
		// Request id 119 is passed to the shared listener together with the command string.
		new HttpAsyncTaskForVip().execute(cmd, Integer.valueOf(119), requestListener);
	}

	final void requestConfigNew() {
		PConfig.ReqData data = new PConfig.ReqData();
		data.version = AppState2.currentCity;
		String cmd = VipReqRespWrapper.getRequestString("ConfigNew", data);
		final HttpAsyncTaskForVip task = new HttpAsyncTaskForVip();
		task.execute(cmd, Integer.valueOf(115), requestListener);
	}

	@Override
	public final void initView() {
		this.inflateLayout(R.layout.welcome_activity);
		rootLayout = (RelativeLayout) findViewById(R.id.rootwelcome);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		relative360Layout = (RelativeLayout) findViewById(R.id.relative360);
		loadingView.setLoadingText(getResources().getString(R.string.hint_loading));
		String channelNumber = AppState.getInstance().channelNum;
		// The relative360 layout is made visible only for channel number "12001"; otherwise it
		// keeps the visibility set by the layout.
		if(channelNumber!=null && channelNumber.equals("12001")){
			relative360Layout.setVisibility(VISIBLE);
		}
	}

	@Override
	public final void onSetup(int i, Bundle bundle) {
	}

	@Override
	public final void setupViews() {
	}

	@Override
	public final void initListeners() {
		rootLayout.setOnTouchListener(new WelcomeTouchListener(this));
	}

	public final void initData() {
		File file = null;
		// A leftover DHF_passenger.apk in the external cache folder is deleted before anything
		// else.
		String fileStr = Environment.getExternalStorageDirectory() + "/DHF/Cache/TmpFile";
		file = new File(fileStr, "DHF_passenger.apk");
		if (file.exists()) {
			file.delete();
		}
		this.requestConfigNew();
		this.requestAirPorts();
		// The stored name is cleared first, and only a successful 2029 reply with a non-empty name
		// sets it again.
		PassengerPrefs.setName("");
		// The token check is sent only when both a user id and a token are stored.
		if ((PassengerPrefs.getUserId() != null) && (PassengerPrefs.getToken() != null)) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("uid", PassengerPrefs.getUserId());
			param.put("token", PassengerPrefs.getToken());
			PendingRequest checkToken = new PendingRequest(26, 2029, param);
			container.showOrderInfo(checkToken, null);
		}
		HashMap<String, Object> globalPara = new HashMap<String, Object>();
		globalPara.put("ostype", FocusUpdateHelper.getDefaultFocus());
		globalPara.put("osversion", DeviceInfo.getOsVersion());
		globalPara.put("version", DeviceInfo.getAppVersion());
		// createMelnodexKey returns a pair whose first element is sent as key and whose second is
		// sent as apikey.
		final String[] tmpHeader = CommonUtils.createMelnodexKey();
		globalPara.put("key", tmpHeader[0]);
		globalPara.put("apikey", tmpHeader[1]);
		globalPara.put("channelid", AppState.getInstance().channelNum);
		// The device value joins the mac address, imei and android id with underscores and adds
		// one more at the end, giving a_b_c_ for values a, b and c.
		globalPara.put("device",
				AppState.getInstance().macAddress + "_" + AppState.getInstance().imei
						+ "_" + AppState.getInstance().androidId + "_");
		PendingRequest request = new PendingRequest(21, 2021, globalPara);
		container.showOrderInfo(request, null);
	}

	@Override
	public final void notifyEvent(Object... data) {
		Logger.log("Page_Welcome", "Return Resp Data Returned");
		// data[0] is read before any second-argument check, so each event must carry at least a
		// request id.
		int pageId = (Integer) data[0];
		switch (pageId) {
		case 2021:
		case 2029:
			// A 2021 event with a null reply fails both checks below and replaces the page with
			// 1000.
			if (pageId == 2021 && data[1] != null) {
				InitEntity entity = (InitEntity) data[1];
				final String result = entity.getResult();
				AppState.getInstance().preferences = entity.getCityNames();
				AppState.getInstance().extras = entity.getCityValues();
				// A success stores the download url and force flag in AppState.updateInfo and
				// opens page 1050 with the url, the must-update tag and the description. The break
				// keeps it from also replacing the page with 1000.
				if (result.equals(ResultCodes.SUCCESS)) {
					final UpdateInfoEntity info = new UpdateInfoEntity();
					info.setDownUrl(entity.getUrl());
					info.setFocusUpdate(FocusUpdateHelper.isFocusUpdate(entity
							.getMustUpdate()));
					AppState.getInstance().updateInfo = info;
					Bundle update = new Bundle();
					update.putString("update_url", entity.getUrl());
					update.putString("update_tag", entity.getMustUpdate());
					update.putString("update_description", entity.getInfo());
					container.openPage(1050, update);
					break;
				}
				Logger.log("Page_Welcome", "Notify root");
				container.replacePage(1000, null);
				break;
			}
			// The token check never navigates; it only restores the name.
			if (pageId == 2029) {
				if (this.hasSecondArg(data) && data[1] != null) {
					DriverCheckResp resp = (DriverCheckResp) data[1];
					String result = resp.getResult();
					if (ResultCodes.SUCCESS.equals(result)) {
						if (!TextUtils.isEmpty(resp.getName())) {
							PassengerPrefs.setName(resp.getName());
						}
					}
				}
				break;
			}
			container.replacePage(1000, null);
			break;

		default:
			break;
		}

	}



}
