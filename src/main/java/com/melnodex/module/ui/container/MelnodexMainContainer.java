/*
 * Hosts the passenger app's pages inside one activity: showPage swaps a single page view into the
 * page container, and openPage queues page ids on mainHandler instead of switching directly.
 * Requests go out through sendRequest as PendingRequest objects. handleResponse consumes the
 * coupon, order-count and notification replies itself and forwards every other reply to the
 * current page. onLocationChanged matches the user's city against the fetched config, falls back
 * to a built default city, and points HttpManager at that city's host. Static helpers save a share
 * picture into the cache dir and send it to Weibo or WeChat.
 */
package com.melnodex.module.ui.container;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.CouponListEntity;
import com.melnodex.entity.response.NotificationEntity;
import com.melnodex.entity.response.OrderListEntity;
import com.melnodex.entity.vip.VipReqRespWrapper;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.global.MelnodexApp;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.module.account.MyAccountActivity;
import com.melnodex.module.download.AppDownLoadActivity;
import com.melnodex.module.task.HttpAsyncTaskForVip;
import com.melnodex.module.task.VipResponseCallback;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.module.ui.container.page.CouponPageView;
import com.melnodex.module.ui.container.page.MyReservePageView;
import com.melnodex.module.ui.container.page.OrderDetailPage;
import com.melnodex.module.ui.container.page.OrderStatusPage;
import com.melnodex.module.ui.container.page.PageAcceptOrderArrived;
import com.melnodex.module.ui.container.page.PageCancel;
import com.melnodex.module.ui.container.page.PreRoutePage;
import com.melnodex.module.ui.container.page.PreTimeTipPage;
import com.melnodex.module.ui.container.page.StartEndSearchPage;
import com.melnodex.module.ui.container.page.TipCouponPage;
import com.melnodex.module.ui.container.page.Page_Input_Order;
import com.melnodex.module.ui.container.page.Page_Input_Order_Start;
import com.melnodex.module.ui.container.page.Page_Main;
import com.melnodex.module.ui.container.page.Page_Waiting_Order;
import com.melnodex.module.ui.container.page.Page_Welcome;
import com.melnodex.net.http.HttpManager;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.share.ShareActivity;
import com.melnodex.utils.CommonUtils;
import com.melnodex.utils.DialogUtils;
import com.melnodex.utils.Logger;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.TitleBar;
import com.norvizo.util.app.DeviceInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import vip.data.PConfigNew;
import vip.data.PTodoOrders;

public class MelnodexMainContainer extends MainContainer implements PageActions {
	/**
	 * The page last passed to showView. onKeyDown, switchPageWithArgs, handleResponse and
	 * updateTitleBarCount all act on it, so showView must have run first; initViews does this by
	 * showing page 1000.
	 */
	AbsBaseCustomView currentView = null;

	/**
	 * welcomePage, mainPage, acceptArrivedPage and reservePage are built once and reused by
	 * showPage. startEndPage is reused only after tipCouponPage exists. Every other page field is
	 * rebuilt each time its id is shown.
	 */
	Page_Welcome welcomePage = null;
	private Page_Main mainPage = null;
	Page_Waiting_Order waitingPage = null;
	PageAcceptOrderArrived acceptArrivedPage = null;
	private Page_Input_Order inputOrderPage = null;

	private TipCouponPage tipCouponPage;
	private PreRoutePage preRoutePage;
	private StartEndSearchPage startEndPage;
	private PreTimeTipPage preTimePage;
	private PageCancel cancelPage;
	private MyReservePageView reservePage;
	private CouponPageView couponPage;
	private OrderDetailPage orderDetailPage;
	private OrderStatusPage orderStatusPage;
	private Page_Input_Order_Start inputOrderStartPage;
	
	private MainContainerHandler mainHandler = null;

	/**
	 * Written only by resetRequestCount in this class.
	 */
	int requestCount = 0;

	private MKAddrInfo addressInfo = null;
	private Pattern cityPattern = null;


	/**
	 * Both are opened on the "auto" preferences file in initViews, the same file shareToWeibo
	 * reads the Weibo token from.
	 */
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;


	/**
	 * Set from the "flag" boolean in replacePage case 1004 and cleared in initViews.
	 */
	boolean pendingFlag;

	MKMapViewListener mapListener = new MainMapViewListener(this);
	Runnable delayedTask = new MainContainerRunnable(this);
	private VipResponseCallback taskCallback = new TodoOrdersCallback(this);


	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance forward instead of stacking a new
	 * one, so the new intent reaches onNewIntent rather than onCreate.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, MelnodexMainContainer.class);
		starter.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		context.startActivity(starter);

	}

	/**
	 * Guards the order-count increment and the title-bar update for the 2038 reply.
	 */
	Object lock = new Object(); 
	/**
	 * Set by markNeedsReload before the download screen opens; the next onResume shows the main
	 * page and clears it.
	 */
	boolean needsReload;

	@Override
	public void onCreate(Bundle savedInstance) {
		// The handler and the AppState registration are set before super.onCreate, so initViews
		// and openPage find mainHandler whenever they run.
		mainHandler = new MainContainerHandler(this);
		AppState.getInstance().setContainer(this);
		super.onCreate(savedInstance);
		checkAlarmIntent();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", PassengerPrefs.getToken());

		String activeId = PassengerPrefs.getValue("melnodex_passenger", new String[]{"activeId", ""}).toString();
		// Only a non-empty id other than "NONE" is sent. For example, a never-stored value ""
		// becomes "0". The 2060 reply later stores the newest sequence under the same key.
		activeId = activeId != null && activeId.length() > 0 && !activeId.equals("NONE")?activeId:"0";

		params.put("notificationseq", activeId);

		// The 2060 reply is handled in handleResponse, which may show the notification text in a
		// dialog.
		PendingRequest req = new PendingRequest(54, 2060, params);
		sendRequest(req);
	}

	/**
	 * Any non-empty "alerm" extra opens MyAppointActivity. It is called from both onCreate and
	 * onNewIntent, so a fresh launch and a reordered one both honor it.
	 */
	private void checkAlarmIntent() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			final String by = bundle.getString("alerm");
			if (!TextUtils.isEmpty(by)) {
				MyAppointActivity.start(context);
			}
		}
	}

	// Writes the bitmap into the cache dir as the picture used for sharing
	static void saveShareImage(MelnodexMainContainer container, Bitmap bitmap) {
		if (bitmap != null) {
			// The fixed file name is the same path shareToWeChat decodes, so each save replaces
			// the previous picture.
			String path = container.getCacheDir().toString() + "/dhfshare.jpg";
			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(path);
				// The picture is written as JPEG at quality 100. A path that cannot be opened is
				// only printed, and the stream is flushed and closed in finally whenever it was
				// opened.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.flush();
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// Opens the share screen when a Weibo token is stored, otherwise asks for authorization first
	static void shareToWeibo(MelnodexMainContainer container) {
		SharedPreferences sharedPreferences = container.getSharedPreferences("auto", 0);
		com.weibo.sdk.android.e_2 weibo = com.weibo.sdk.android.e_2.a("WEIBO_APP_KEY_PLACEHOLDER",
				"https://api.weibo.com/oauth2/default.html");
		// The token must be both present and non-empty. container.subtitle, set by setSubtitle, is
		// passed to ShareActivity as "msg".
		if (sharedPreferences.getString("token", null) != null
				&& sharedPreferences.getString("token", null).length() > 0) {
			Intent intent = new Intent();
			intent.putExtra("msg", container.subtitle);
			intent.setClass(container, ShareActivity.class);
			container.startActivity(intent);
		} else {
			weibo.a(container, new WeiboAuthHandler(container));
		}
	}

	// Sends the current message with the cached share picture through WeChat
	static void shareToWeChat(MelnodexMainContainer container) {
		// decodeFile returns null when saveShareImage has not written the file, which leads to the
		// thumbnail-less branch below.
		Bitmap bitmap = BitmapFactory.decodeFile(container.getCacheDir().toString() + "/dhfshare.jpg");
		com.tencent.mm.sdk.c.o_2 webpage = new com.tencent.mm.sdk.c.o_2();
		webpage.a = "http://share.example/client.php";
		com.tencent.mm.sdk.c.l_2 mediaMessage = new com.tencent.mm.sdk.c.l_2();
		mediaMessage.e = webpage;
		mediaMessage.c = container.subtitle;
		mediaMessage.b = container.subtitle;
		// The 50x50 thumbnail is made before the source bitmap is recycled, since the source is
		// not used after this. Without a picture the message goes without a thumbnail.
		if (bitmap != null) {
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
			bitmap.recycle();
			mediaMessage.d = com.tencent.mm.sdk.platformtools.p_2.a(thumb);
		}
		com.tencent.mm.sdk.c.h_2 req = new com.tencent.mm.sdk.c.h_2();
		req.a = String.valueOf(System.currentTimeMillis());
		req.c = mediaMessage;
		req.d = 1;
		container.wxApi.a(req);
	}

	static int resetRequestCount(MelnodexMainContainer container) {
		// The helper returns the value it just stored.
		container.requestCount = 0;
		return 0;
	}

	static boolean markNeedsReload(MelnodexMainContainer container) {
		// The helper returns the value it just stored.
		container.needsReload = true;
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// A location fix is requested each time the activity becomes visible, not only on
		// creation.
		MelnodexApp.getInstance().mLocClient.requestLocation();

	}

	@Override
	public void onResume() {
		long time = System.currentTimeMillis();

		super.onResume();
		// Because && binds tighter than ||, needsReload alone forces the main page. Otherwise the
		// main page is shown only when there is no token and the current page is neither welcome
		// nor cancel. For example, on the first resume after the download screen, needsReload is
		// true, so page 1001 is shown and the flag is cleared.
		clearPageStack();

		if (!(currentView instanceof Page_Welcome)
				&& !(currentView instanceof PageCancel) 
				&& PassengerPrefs.getToken() == null
				|| needsReload) {
			showPage(1001, null);
			needsReload = false;
		}
		
		// clearPages sends request 2057 and hideMap sends 2058, the coupon request. Both are fired
		// on every resume.
		clearPages();
		hideMap();
		// The order count is zeroed before the 2038 request below, so its reply adds to 0 rather
		// than to the count from an earlier resume.
		AppState.getInstance().carTypeIndex = 0;
		
		titleBar.setOrderCount(0);
		
		PTodoOrders.ReqData todoReq = new PTodoOrders.ReqData();
		todoReq.page_num = 0;
		todoReq.page_size = 1000;
		String string = VipReqRespWrapper.getRequestString("TodoOrders", todoReq);
		HttpAsyncTaskForVip task = new HttpAsyncTaskForVip();
		task.execute(string, Integer.valueOf(110), taskCallback);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", PassengerPrefs.getToken());

		String[] timeKey = CommonUtils.createDhfTimeKey();
		params.put("curtime", timeKey[0]);
		params.put("curtimekey", timeKey[1]);

		// The 2038 reply adds its order-list size to carTypeIndex in handleResponse.
		PendingRequest req = new PendingRequest(44, 2038, params);
		sendRequest(req, null);
		
		Logger.log("MelnodexMainContainer", "-----------------------> onresume time elapsed:" + (System.currentTimeMillis() - time));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current page gets the key first; a true result consumes it and skips the activity's
		// default handling.
		if (currentView.onKeyDown(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	private void showView(AbsBaseCustomView view) {

		// The container is looked up lazily. It is cleared before each add, so at most one page is
		// attached at a time.
		if (pageContainer == null){
			pageContainer = (RelativeLayout)findViewById(R.id.Page_Container);
		}
		if (pageContainer.getChildCount() > 0) {

			pageContainer.removeAllViews();
		}

		// setupViews runs before the page is attached. The two -1 arguments are MATCH_PARENT for
		// width and height.
		view.setupViews();
		pageContainer.addView(view, -1, -1);

		currentView = view;
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent is needed so that getIntent and checkAlarmIntent below see this intent, not
		// the one that first created the activity.
		setIntent(intent);
		Intent intent2 = getIntent();
		// Both extras act only while the waiting page is current and are otherwise ignored.
		if(intent2.getBooleanExtra("recommd_suc_jjl", false) && 
				currentView instanceof Page_Waiting_Order){
			((Page_Waiting_Order)currentView).resumeWaiting();
		}
		if(intent2.getBooleanExtra("btnjjl_enable", false) && 
				currentView instanceof Page_Waiting_Order){
			((Page_Waiting_Order)currentView).enableUseJjlButton();
		}

		checkAlarmIntent();
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {

			String ciID = bundle.getString("ciid");


			// A "ciid" extra with a known location opens the order-input page, page 1005,
			// pre-filled with the current coordinates. The address is pendingTitle or, if that is
			// unset, the current-position hint text. The city is pendingText, both set by
			// onLocationChanged.
			if (!TextUtils.isEmpty(ciID) && AppState.getInstance().bdLocation != null) {
				bundle = new Bundle();
				bundle.putString("longitude", String.valueOf(AppState.getInstance().bdLocation.getLongitude()));
				bundle.putString("latitude", String.valueOf(AppState.getInstance().bdLocation.getLatitude()));
				if(AppState.getInstance().pendingTitle!=null) {
					bundle.putString("address",AppState.getInstance().pendingTitle);
				} else {
					String address = getResources().getString(R.string.hint_current_position);
					bundle.putString("address",address);
				}

				bundle.putString("signbuilding", "");
				bundle.putString("cross", "");
				bundle.putString("district", "");
				bundle.putString("city", AppState.getInstance().pendingText);

				bundle.putString("ciid", ciID);

				showPage(1005, bundle);


			}



		} 




	}

	@Override
	protected final boolean isLocationRequired() {
		return false;
	}



	/**
	 * Maps a page id to a page and shows it through showView. Ids without a case do nothing.
	 */
	final void showPage(int page, Bundle extra) {

		switch (page) {

		// 欢迎页面
		case 1000: {

			if (welcomePage == null){
				welcomePage = new Page_Welcome(this, this, extra);
			}
			showView(welcomePage);

			break;
		}

		case 1001: {
			
			// Returning to the main page clears the page stack and removes any visible header tab
			// before notifying the page with event 1004.
			clearPageStack();
			
			if(headerContainer.getVisibility() == View.VISIBLE){
				hideTabView();
			}

			if (mainPage == null){
				mainPage = new Page_Main(this, this, extra);
			}
			
			mainPage.notifyEvent(Integer.valueOf(1004));

			showView(mainPage);

			break;
		}

		case 1002: {
			waitingPage = new Page_Waiting_Order(this,this,extra);
			showView(waitingPage);
			break;
		}
		// Cases 1003 and 1004 show the same page with fresh extras; only 1003 also makes the title
		// bar visible.
		case 1003:{
			titleBar.setVisibility(TitleBar.VISIBLE);
			if(acceptArrivedPage==null){
				acceptArrivedPage = new PageAcceptOrderArrived(this, this, extra);
			}else {
				acceptArrivedPage.setExtras(extra);
			}
			showView(acceptArrivedPage);
			break;
		}

		case 1004: {
			if(acceptArrivedPage==null){
				acceptArrivedPage = new PageAcceptOrderArrived(this, this, extra);
			}else {
				acceptArrivedPage.setExtras(extra);
			}
			showView(acceptArrivedPage);
			break;
		}

		case 1005:
			inputOrderPage = new Page_Input_Order(this,this,extra);
			showView(inputOrderPage);
			break;

		case 1006: {
			tipCouponPage = new TipCouponPage(this,this,extra);
			showView(tipCouponPage);
			break;
		}
		
		case 1007: {
			titleBar.setVisibility(TitleBar.VISIBLE);
			preRoutePage = new PreRoutePage(this,this,extra);
			showView(preRoutePage);
			break;
		}
		
		case 1008: {
			// Until tipCouponPage has been built, a new search page is made on every call;
			// afterward the existing one is reused with the new extras.
			if(tipCouponPage==null) {
				startEndPage = new StartEndSearchPage(this, this, extra);
			} else {
				if(startEndPage==null) {
					startEndPage = new StartEndSearchPage(this, this, extra);
				}else{
					startEndPage.setExtras(extra);
				}
			}
			
			showView(startEndPage);
			break;
		}
		
		case 1010: {
			preTimePage = new PreTimeTipPage(this, this, extra);
			showView(preTimePage);
			break;
		}
		
		case 1011: {
			
			if (reservePage == null) {
				reservePage = new MyReservePageView(this,this,extra);
			}
			
			// The extras are applied every time, so a reused page always shows the latest bundle.
			reservePage.setExtras(extra);
			
			showView(reservePage);
			break;
		}
		
		case 1012:{
			inputOrderStartPage = new Page_Input_Order_Start(this, this,extra);
			showView(inputOrderStartPage);
			break;
		}
		case 1013:
			orderDetailPage = new OrderDetailPage(this, this, extra);
			showView(orderDetailPage);
			break;
		case 1014:
			orderStatusPage = new OrderStatusPage(this, this, extra);
			
			showView(orderStatusPage);
			break;
		case 1015:
			couponPage = new CouponPageView(this,this,extra);
			showView(couponPage);
			break;
		case 1100:
			cancelPage = new PageCancel(this, this, extra);
			showView(cancelPage);
			break;

		// an update offered at start-up: the download screen with the update's url and tag
		case 1050:
			// needsReload makes the next onResume return to the main page once the download screen
			// closes.
			markNeedsReload(this);
			startActivity(new Intent(this, AppDownLoadActivity.class).putExtras(extra));
			break;

		default:
			break;

		}
	}

	@Override
	public final void initViews() {

		super.initViews();

		// The title bar stays hidden while the welcome page, shown next, is on screen.
		titleBar.setVisibility(TitleBar.GONE);

		showPage(1000, null);
		mainHandler.obtainMessage();
		
		prefs = getSharedPreferences("auto", MODE_PRIVATE); 
		prefsEditor = prefs.edit();
		
		pendingFlag = false;
		needsReload = false; 

		
		
		// wxApi is the object shareToWeChat sends its request through.
		wxApi = com.tencent.mm.sdk.e.c_2.a(this, "WECHAT_APP_ID_PLACEHOLDER", true);
	}

	com.tencent.mm.sdk.e.a_2 wxApi;

	@Override
	public final void onRefresh() {
		Logger.log("MelnodexMainContainer", "RegistEvents");

		// Registers mapListener with the app-wide map manager each time this callback runs.
		mapView.regMapViewListener(MelnodexApp.getInstance().mapManager, this.mapListener);

	}


	@Override
	public final void switchPage(int state) {
		// pollMode is stored before updatePolling runs, and showLoading later reads it. The
		// passenger position is redrawn only once a location exists.
		pollMode = state;

		clearOverlays();
		
		updatePolling();

		if (AppState.getInstance().bdLocation != null) {
			updatePassengerPosition();
		}
		
	}

	

	@Override
	public final void switchPageWithArgs(int arg0, Bundle extra) {
		// Only id 123 is queued through openPage; every other id goes straight to the current
		// page's onSetup.
		if(123 == arg0) {
			Logger.log("MelnodexMainContainer", "resp2Polling:120");
			
			openPage(arg0, extra);
		}  else {
			currentView.onSetup(arg0, extra);
		}
	}

	@Override
	public final void addTabView(View view, int age) {

		
		
		headerContainer.removeAllViews();
		
		// A height of 0 means the default of 337. The header holds only this one view, at full
		// width.
		age = (age == 0) ?  337 : age;

		headerContainer.addView(view, -1, age);
		headerContainer.setVisibility(View.VISIBLE);

	}

	@Override
	public final void onLocationChanged(BDLocation location) {
		if (location == null)
			return;
		
		// When autoLocate is on and AppState2 is inited, the stored coordinates replace the fix
		// before the base class sees it.
		if (AppState2.autoLocate && AppState2.inited) {
			location.setLongitude(AppState2.lastLongitude);
			location.setLatitude(AppState2.lastLatitude);
		}
		
		Logger.log("MelnodexMainContainer", "longitude=" + location.getLongitude() + ";latitude=" + location.getLatitude());
		
		super.onLocationChanged(location);
		
		if (location.getCity() != null) {
			boolean the_same_city = location.getCity().equals(AppState.getInstance().pendingText);
		}
		
		AppState.getInstance().pendingText = location.getCity();
		
		if (AppState2.autoLocate && AppState2.inited) {
			// In the same mode, pendingText is overwritten with AppState2.deviceId after it was
			// set from the city.
			AppState.getInstance().pendingText = AppState2.deviceId;
		}

		if (AppState.getInstance().pendingText != null) {
			// The city name is looked up in cityCodes. A missing name or a null pendingText leaves
			// balance empty or unchanged, and empty becomes "0".
			AppState2.balance = AppState2.cityCodes.get(AppState.getInstance().pendingText);
		} 
		if (TextUtils.isEmpty(AppState2.balance)) {
			AppState2.balance = "0";
		}

		PConfigNew.ConfigURL defaultConfigURL = new PConfigNew.ConfigURL();

		// The default host pair depends on AppState2.debug; api_link_t is looked up in the debug
		// or release city map under one fixed city name.
		if (AppState2.debug) {
			defaultConfigURL.api_link_t = AppState2.alphaCityUrls.get("上海市");
			
			defaultConfigURL.api_link_v = "http://api.alpha.example/WBot/userapp/api";

		} else {
			defaultConfigURL.api_link_t = AppState2.cityUrls.get("上海市");
			
			defaultConfigURL.api_link_v = "http://api.example/WBot/userapp/api";

		}


		PConfigNew.RespData config = AppState.getInstance().configResponse;

		if (config != null && config.cities != null) {

			boolean found = false;

			for (PConfigNew.CityInfo ci : config.cities) {
				if (ci == null) continue;

				// Each config city is matched by id against the parsed balance; the first match
				// becomes currentCity.
				if (ci.id == Integer.parseInt(AppState2.balance)) {
					found = true;
					AppState.getInstance().currentCity = ci;
					break;
				}
			}

			// cityinfo中可能没有与用户所在城市匹配的项，这里设置默认城市
			if (!found) {
				setDefaultCity(defaultConfigURL);
			}

		} else {
			// 拿不到config时设置带默认url的城市
			setDefaultCity(defaultConfigURL);
		}
		
		PConfigNew.CityInfo ci = AppState.getInstance().currentCity;
		
		// The HTTP host switches only for a city with support_taxi == 1 and a non-empty
		// api_link_t. The built default city always has support_taxi == 1, so it uses the default
		// URL whenever that is non-empty.
		if (ci.support_taxi == 1 && !TextUtils.isEmpty(ci.conf.api_link_t)) {
			HttpManager httpManager = HttpManager.getInstance();
			
			httpManager.setHostAddress(ci.conf.api_link_t);
		}
		
		AppState.getInstance().configUrls = ci.conf;

		String strTitle = location.getAddrStr();

		if (strTitle == null || strTitle.length() <= 0)
			return;

		// The address is split after the first 市. For example, "A市B路" gives currentCity "A市" and
		// currentAddress "B路". Without that character, indexOf returns -1, so currentCity is ""
		// and the whole string becomes the address.
		int indth = strTitle.indexOf("市");
		String currentCity = strTitle.substring(0, indth + 1);
		String currentAddress = strTitle.substring(indth + 1);
		
		// pendingTitle is updated only when the main page exists; onNewIntent uses it as the
		// order-input address.
		if (mainPage != null) {
			mainPage.setCurrentAddress("   我在:    " + currentAddress);
			mainPage.setSelectedAddress(currentAddress);
			mainPage.setCity(location.getCity());
			AppState.getInstance().pendingTitle = currentAddress;
		}
	}
	
	/**
	 * Builds a city with id 0 named after pendingText, with VIP, taxi and tip on, Alipay off and
	 * both pay-channel entries set to 1, and replaces currentCity with it.
	 */
	private static void setDefaultCity(PConfigNew.ConfigURL defaultUrl) {
		PConfigNew.CityInfo ci = new PConfigNew.CityInfo();

    	ci.id = 0;
    	ci.name = AppState.getInstance().pendingText;
    	ci.abbr = "";
    	ci.en_name = "";
    	ci.suport_vip = 1;
    	ci.support_taxi = 1;
    	ci.tip_switch = 1;
    	ci.conf = defaultUrl;
		ci.alipay_switch = 0;
		ci.pay_channel_switch_bytes = new int[2];
		ci.pay_channel_switch_bytes[0] = 1;
		ci.pay_channel_switch_bytes[1] = 1;
    	
    	AppState.getInstance().currentCity = ci;
	}

	@Override
	public final void openPage(int caseK, Bundle extra) {

		// A null bundle queues an empty message; otherwise the bundle rides as msg.obj for
		// mainHandler to read.
		if (extra == null) {
			mainHandler.sendEmptyMessage(caseK);
			return;
		}
		final Message msg = mainHandler.obtainMessage();
		msg.what = caseK;
		msg.obj = extra;
		mainHandler.sendMessage(msg);

	}

	@Override
	public final void showOrderInfo(PendingRequest req, String message) {

		// The message is shown only when non-empty; the request is sent either way.
		if (message != null && message.length() > 0) {
			this.showMessage(message);
		}

		sendRequest(req);
	}

	@Override
	public final void handleResponse(Object... arrays) {
		super.handleResponse(arrays);

		// The map is refreshed for every reply. arrays[0] must be the Integer request id.
		refreshMapView();

		int msgID = (Integer)arrays[0];
		
		// A successful coupon reply stores its two coupon maps and three string fields in
		// AppState. The result is compared as a string because getResult is passed through
		// String.valueOf.
		if(msgID == 2058){
			boolean isSuccess = this.isSuccessResponse(arrays);
			if(isSuccess&&arrays[1]!=null)
			{
				CouponListEntity resp= (CouponListEntity) arrays[1];
				String string = String.valueOf(resp.getResult());
				if(ResultCodes.SUCCESS.equals(string)){
					AppState.getInstance().pricesByCity =resp.couponMap;
					AppState.getInstance().pricesByType = resp.vipCouponMap;
					AppState.getInstance().cityName = resp.getHelpUrl();
					AppState.getInstance().departure = resp.getMoreUrl();
					AppState.getInstance().destination = resp.getTopId();
				}
				
			}

		} else if (msgID == 2038) {
			boolean isSuccess = this.isSuccessResponse(arrays);
			if(isSuccess&&arrays[1]!=null)
			{
				OrderListEntity resp= (OrderListEntity) arrays[1];
				String string = resp.getResult() ;

				// Only a successful reply with at least one order changes the count, so an empty
				// list leaves the title bar as it is.
				if(ResultCodes.SUCCESS.equals(string) && resp.getOrders().size() > 0){
					synchronized (lock){
						AppState.getInstance().carTypeIndex += resp.getOrders().size();
						updateTitleBarCount();
					}
				}
			}

		} else if (msgID == 2060) {
			boolean isSuccess = this.isSuccessResponse(arrays);
			if(isSuccess && arrays[1]!=null)
			{
				NotificationEntity resp = (NotificationEntity) arrays[1];
				if (ResultCodes.SUCCESS.equals(resp.getResult())) {
					String msg = String.valueOf(resp.getMsg());
					String id = resp.getNotificationSeq();
					// A sequence of "-1" or an empty message shows nothing. Otherwise the dialog
					// appears and the sequence is saved for the next onCreate request.
					if (!(id.equals("-1")) && !TextUtils.isEmpty(msg)) {
						DialogUtils.showAlertDialog(MelnodexMainContainer.this, msg);
						PassengerPrefs.putValue("melnodex_passenger", new String[]{"activeId", id});
					}
				}

			}

		}

		else {
			// Any other id, including 2057 from clearPages, is passed on to the current page.
			currentView.notifyEvent(arrays);
		}


	}

	@Override
	public final void replacePage(int current, Bundle opt){
		switch(current){
		case 1000:
			// Leaving the welcome page queues the main page through the handler rather than
			// showing it at once.
			mainHandler.sendEmptyMessage(1001);
			break;
		case 1001:
			clearPageStack();
			break;
		case 1004:
			// opt must be non-null for case 1004.
			pendingFlag = opt.getBoolean("flag");
			// the main page's Account button (a manual request) opens the account screen
			if (pendingFlag) {
				MyAccountActivity.start(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void setTitle(String msg) {
		// The title text is shown as a message; a null or empty title shows a fixed waiting text.
		if(msg==null || msg.isEmpty()){
			showMessage("请求中，请稍后……");
		}else{
			showMessage(msg);
		}

	}

	protected final void updateTitleBarCount(){
		
		int size = 0;
		
		// The count is shown only while the main or welcome page is current; on other pages the
		// stored total is kept but not displayed.
		if(currentView instanceof Page_Main || currentView instanceof Page_Welcome){
	    	  size = AppState.getInstance().carTypeIndex;
	    	  	    	  
	    	  titleBar.setOrderCount(size);
	    }
	}
	
	int subtitleState;

	String subtitle;
	@Override
	public final void setSubtitle(String msg) {
		subtitleState = 1;
		subtitle = msg;
		// The hasMessages check keeps only one 1002 message queued, so several quick calls share
		// one message. subtitle keeps the latest text, which both share helpers send.
		if(!mainHandler.hasMessages(1002)){
			mainHandler.sendEmptyMessage(1002);
		}
	}
	

	@Override
	public final void showLoading(){

		// A pollMode of 2, set through switchPage, stops polling; any other mode starts it.
		if(pollMode == 2){
			stopPolling();
		} else {
			startPolling();
		}

		acceptingCars = true;
	}

	@Override
	public final void hideLoading(){
		acceptingCars  = false;
	};
	
	@Override
	public final void refreshPage(){
		refreshMapView();
	}
	
	@Override
	public final void showMap(){
		restoreMapView();
	}
	
	@Override
	public final void hideMap(){
		// This sends request 2058 for the coupon list. cver is "a(" followed by
		// DeviceInfo.getVersion() and ")".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", PassengerPrefs.getToken());
		
		String[] timeKey = CommonUtils.createDhfTimeKey();
		params.put("curtime", timeKey[0]);
		params.put("curtimekey", timeKey[1]);
		
		StringBuilder sb = new StringBuilder();
    	sb.append("a").append("(").append(DeviceInfo.getVersion()).append(")");
    	String ver = sb.toString();
		params.put("cver", ver);
		
		PendingRequest req = new PendingRequest(52, 2058, params);

		sendRequest(req, null);
	}

	@Override
	public final MapView getMapView() {
		return mapView;
	}

	@Override
	public final TitleBar getTitleBar() {
		return titleBar;
	}
	
	@Override
	public final void mapConverToLocate(boolean animate) {
		// The animate flag is not used; the passenger position is always updated the same way.
		updatePassengerPosition();
	}

	@Override
	public final void hideTabView() {
		headerContainer.removeAllViews();
		// INVISIBLE hides the header but keeps its layout space, unlike GONE.
		headerContainer.setVisibility(View.INVISIBLE);
	}
	
	

	@Override
	public final void clearPages() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", PassengerPrefs.getToken());

		String[] timeKey = CommonUtils.createDhfTimeKey();
		params.put("curtime", timeKey[0]);
		params.put("curtimekey", timeKey[1]);

		// Request 2057 has no branch in handleResponse, so its reply reaches the current page's
		// notifyEvent.
		PendingRequest req = new PendingRequest(51, 2057, params);


		sendRequest(req, null);
	}
}
