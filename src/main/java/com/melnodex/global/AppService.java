/*
 * Runs a background service whose own thread takes PendingRequest items one at a time from the
 * app's shared task queue. Each request's code picks a server action name, which goes into its
 * params under "act". The call goes through HttpManager, and the reply is usually parsed into a
 * response entity that travels in a Message whose what is the request's kind. dispatchMessage
 * routes such a message, by its what, to a live activity's onTaskResult.
 * PassengerPollingTask.locked is held true while a request runs. Case 39 starts the offline map
 * download over Wi-Fi or stores pendingCityId, which the connectivity receiver later starts or
 * pauses.
 */
package com.melnodex.global;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.driver.DriverListResponse;
import com.melnodex.entity.response.CityListEntity;
import com.melnodex.entity.response.CommonResponse;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.entity.response.CouponListEntity;
import com.melnodex.entity.response.DriverCheckResp;
import com.melnodex.entity.response.DriverInfo;
import com.melnodex.entity.response.FundAmountEntity;
import com.melnodex.entity.response.MyFundEntity;
import com.melnodex.entity.response.NewCouponResult;
import com.melnodex.entity.response.NotificationEntity;
import com.melnodex.entity.response.OrderDetailResponse;
import com.melnodex.entity.response.OrderInfoEntity;
import com.melnodex.entity.response.OrderListEntity;
import com.melnodex.entity.response.OrderListResponse;
import com.melnodex.entity.response.OrderPayEntity;
import com.melnodex.entity.response.PaymentResultEntity;
import com.melnodex.entity.response.PlacesEntity;
import com.melnodex.entity.response.ShareInfoResponse;
import com.melnodex.entity.response.ShareSmsEntity;
import com.melnodex.entity.response.TargetsResponse;
import com.melnodex.entity.response.UserSessionEntity;
import com.melnodex.net.http.HttpManager;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.MelnodexDbHelper;
import com.melnodex.utils.Logger;
import com.norvizo.util.pic.BitmapEncoder;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own Runnable: onCreate hands this instance to a new Thread, so run is the
 * request loop, and message and taskCount are touched only from that thread.
 */
public class AppService extends Service implements Runnable{

	/**
	 * Directory under external storage where offline map files are looked for. Case 39 tests
	 * whether it exists, hasOfflineMapFile lists it, and the connectivity receiver reads the same
	 * package-private field.
	 */
	static final String offlineMapDir = Environment.getExternalStorageDirectory() + "/BaiduMapSDK/vmp/h";
	/**
	 * Stop flag for the request loop, checked before each pass, so clearing it ends the loop after
	 * the current request. volatile makes a write from a lifecycle callback visible to the loop
	 * thread.
	 */
	public static volatile boolean  running = false;	
	/**
	 * City whose offline map download waits for Wi-Fi. -1 means none, and the receiver acts only
	 * on values above zero.
	 */
	public static int pendingCityId = -1;
	
	/**
	 * Reply for the request in progress. A fresh one is obtained for each request, and the finally
	 * block always sends it, so each dequeued request yields one message.
	 */
	Message message;
	private Handler handler;
	/**
	 * Replaced in onCreate before registration. onDestroy unregisters whatever this field then
	 * holds, which is the registered instance.
	 */
	private AppService$ConnectionChangeReceiver connectionReceiver = new AppService$ConnectionChangeReceiver(this);
	private BroadcastReceiver stateReceiver = new ServiceUpdateReceiver(this);
	
	
	/**
	 * msg.what is looked up in the app's idNames map to get a page name, and findActivity resolves
	 * that name to a live activity. If the page is gone, the result is dropped with a log line, so
	 * results for closed screens do nothing. obj carries the response entity, which may be null.
	 */
	public static void dispatchMessage(Message msg){
		Integer pageId = msg.what;
		String pageName = MelnodexApp.getInstance().idNames.get(pageId);
		
		AbsBaseActivity activity = MelnodexApp.getInstance().findActivity(pageName);
		if (activity != null){
			activity.onTaskResult(msg.what, msg.obj, msg.getData());
		}else {
			Logger.log("AppService","pageId="+pageId+":界面无效，无需更新...");
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and is driven only through start
		// commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate(); 
		
		// The worker thread is started below, once running and handler are set.
	
        running = true;    
        // The polling task gets its own thread and shares PassengerPollingTask.locked with run,
        // which holds that flag true while a request is in flight.
        PassengerPollingTask pt = new PassengerPollingTask();
        Thread t = new Thread(pt);
        t.start();
        
        IntentFilter  localIntentFilter = new IntentFilter();  
        // Every network change is delivered to the receiver, which starts or pauses the pending
        // offline download.
        localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");  
        connectionReceiver = new AppService$ConnectionChangeReceiver(this);
        registerReceiver(this.connectionReceiver, localIntentFilter); 
        
       
        // If the loop ran before this assignment, handler.sendMessage would throw
        // NullPointerException into run's outer catch and that reply would be lost.
        handler = new ServiceHandler(this, (byte) 0);
        
        Thread serviceThread = new Thread(this);
        serviceThread.start();
        
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loop thread is not interrupted, so a request already in flight still completes and
		// sends its message before run exits.
		running = false;
		// Unregisters the same instance that onCreate registered. Android throws
		// IllegalArgumentException for a receiver that was never registered.
		unregisterReceiver(this.connectionReceiver);
		try {
			// A null offlineMap raises NullPointerException here, and the catch absorbs it so
			// teardown always finishes.
			MelnodexMapApp.offlineMap.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start command sets the flag again but starts no thread, so the loop from onCreate
		// stays the only one.
		running = true;
	}

	
	/**
	 * Count of dequeued requests, used only in the log line after each one.
	 */
	int taskCount = 0;
	@Override
	public void run() {
		Logger.log("AppService","service has run....");
		while (running){
			try {
				// The size check and the poll are separate calls, so poll can still return null if
				// another consumer emptied the queue in between; the null check below covers that.
				if (MelnodexApp.getInstance().getTaskQueue().size() > 0){
					PendingRequest request = null;
					request = MelnodexApp.getInstance().getTaskQueue().poll();

					if (request != null){

						// Raised before the network call and lowered on success, on failure and
						// again in finally, so it cannot stay true after a request ends.
						PassengerPollingTask.locked = true;
						
						Logger.log("AppService","TaskStart!!!");
	
						HashMap params = request.getParams();
						// Advanced once for each dequeued request, whatever its code.
						MelnodexApp.nextId ++;
		
						String ret = null;
						JSONObject json = null;
						
						message = Message.obtain();
						// what carries the request's kind, not its code. The code selects the
						// server action below, and the kind is what dispatchMessage maps to a
						// page.
						message.what = request.getKind();;
						// obj starts null, so cases that only send a request without building an
						// entity, such as 5, 12, 13 or 15, reply with a null obj.
						message.obj = null;
						message.setData(null);

						
						try {
							
							switch (request.getCode()){

							case 2:
								Logger.log("AppService","doLogin.....");
								
								params.put("act", "captcha");
								ret = HttpManager.getInstance().requestApi(params,false);
								// Here the raw reply string goes straight to the entity
								// constructor, with no JSONObject step in this method.
								CommonResponseEntity cre = new CommonResponseEntity(ret);
								message.obj = cre;
								
								break;
								
							case 5:
								Logger.log("AppService","doLogin.....");
								
								params.put("act", "device");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;
								
							case 8:
								Logger.log("AppService","TYPE_CHECK_DRIVER_AROUND.....");
								
								params.put("act", "driversaround");
								ret = HttpManager.getInstance().requestApi(params,false);
								Logger.log("AppService", "TYPE_CHECK_DRIVER_AROUND responseString ....." + ret);
								
								// JSONObject throws JSONException for a reply that is not a JSON
								// object. The catch then sends the message with a null obj, so the
								// page sees no entity.
								json = new JSONObject(ret);
								
								DriverListResponse drlr = new DriverListResponse(json);
								
								message.obj = drlr;
								
								break;
								
							case 9:
								Logger.log("AppService","TYPE_CHECK_DRIVER_INFO.....");
							
								params.put("act", "driverinfo");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								Logger.log("AppService", "TYPE_CHECK_DRIVER_INFO....." + ret);
								
								json = new JSONObject(ret);								
								DriverInfo di = new DriverInfo(json); 
								
								message.obj = di;
								
								break;
								
							case 10:
								Logger.log("AppService","doLogin.....");
								params.put("act", "addorder");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								json = new JSONObject(ret);
								
								OrderPayEntity ope = new OrderPayEntity(json);
								message.obj = ope;
								
								break;
								
							case 11:
								Logger.log("AppService","doLogin.....");
								
								params.put("act", "cancelorder");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								json = new JSONObject(ret);								
								
								FundAmountEntity fae = new FundAmountEntity(json);
								message.obj = fae;
								
								break;
								
							case 12:
								Logger.log("AppService","doLogin.....");
								// No action name is added here, so the request goes out with
								// whatever params the caller supplied.
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;
								
							case 13:
								Logger.log("AppService","doLogin.....");
								params.put("act", "user_order");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;
								
							case 14:
								Logger.log("AppService", "TYPE_PASSENGER_ABOARD.....");
								
								params.put("act", "pickedup");
								ret = HttpManager.getInstance().requestApi(params,false);
								Logger.log("AppService", "TYPE_PASSENGER_ABOARD -> " + ret);
								
								CommonResponseEntity cre901 = new CommonResponseEntity(ret);
								message.obj = cre901;
								
								break;
								
							case 15:
								Logger.log("AppService","doLogin.....");
								params.put("act", "coupon");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;
								
							case 17:
								Logger.log("AppService","doLogin.....");
								params.put("act", "pay");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;
								
							case 18:
								Logger.log("AppService","doLogin.....");
								params.put("act", "comments");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;
								
							case 19:
								Logger.log("AppService","doLogin.....");
								params.put("act", "");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;
								
							case 20:
								Logger.log("AppService","doLogin.....");
								params.put("act", "deploy");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;
								
							case 1:
								Logger.log("AppService","doLogin.....");
								params.put("act", "userlogin");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								json = new JSONObject(ret);
								
								UserSessionEntity use = new UserSessionEntity(json);
								message.obj = use;
								
								// Only result 101 stores the token and user id. Any other result
								// still reaches the page in obj, and the stored session stays as
								// it was.
								if ((int)use.getResult() == 101){
									PassengerPrefs.setToken(use.getToken());
									PassengerPrefs.setUserId(use.getUid());
								}
								
								break;
								
							case 34:
								Logger.log("AppService", "TYPE_PASSENGER_NOT_ABOARD.....");
								
								params.put("act", "notgeton");
								ret = HttpManager.getInstance().requestApi(params,false);
								Logger.log("AppService", "TYPE_PASSENGER_NOT_ABOARD -> " + ret);
								
								CommonResponseEntity cre831 = new CommonResponseEntity(ret);
								message.obj = cre831;
								
								break;
							
							case 3:
								Logger.log("AppService","doLogin.....");
								
								params.put("act", "userreg");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								CommonResponseEntity cre1 = new CommonResponseEntity(ret);
								message.obj = cre1;
								
								break;
								
							 case 6:
								  Logger.log("AppService","TYPE_PASSENGER_EXIT_LOGIN.....");
								  params.put("act", "userlogoff");
								  ret = HttpManager.getInstance().requestApi(params,false);
								  
								  CommonResponseEntity cre2 = new CommonResponseEntity(ret);
								  Logger.log("TYPE_PASSENGER_EXIT_LOGIN",ret);
								  message.obj = cre2;
								  // On result 101 the stored token becomes "NONE". priceInfo below
								  // is cleared whatever the result, as long as the request and its
								  // parsing did not throw.
								  if ((int)cre2.getResult() == 101){
									  PassengerPrefs.setToken("NONE");
								  }						
								  AppState.getInstance().priceInfo = null;
								  break;
								  
							 case 21:
									Logger.log("AppService", "TYPE_UPDATE_APP.....");
									
									params.put("act", "logdevice");
									ret = HttpManager.getInstance().requestApi(params,false);
									Logger.log("AppService", "TYPE_UPDATE_APP -> " + ret);
									
									CityListEntity  cle  = new CityListEntity(ret);
									message.obj = cle;
									break;
								
							case 22:
								Logger.log("AppService","doLogin.....");
								
								params.put("act", "notice");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;
								
							case 7:
								Logger.log("AppService","doLogin.....");
								
								params.put("act", "buymedal");
								ret = HttpManager.getInstance().requestApi(params,false);
								
								break;

							case 23:
								Logger.log("AppService","doLogin.....");
								
								params.put("act", "continueorder");
								ret = HttpManager.getInstance().requestApi(params,false);
								CommonResponseEntity cre8000 = new CommonResponseEntity(ret);
								message.obj = cre8000;
								break;

							case 24:
								Logger.log("AppService","doLogin.....");
								
								params.put("act", "updatetip");
								ret = HttpManager.getInstance().requestApi(params,false);
								CommonResponseEntity cre86 = new CommonResponseEntity(ret);
								message.obj = cre86;
								break;
								
							case 25:
				               	Logger.log("AppService", "TYPE_USER_ACCOUNT_BALANCE.....");
				                
				                params.put("act", "account");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                
				                json = new JSONObject(ret);
				                
				                MyFundEntity fce = new MyFundEntity(json);
				                message.obj = fce;
				                
				               break;
								
							case	26:
				                Logger.log("AppService", "TYPE_USER_INFO_REQUEST.....");
				                
				                params.put("act", "getuserinfo");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                
				                json = new JSONObject(ret);
				                
				                DriverCheckResp dcr = new DriverCheckResp(json);
				                message.obj = dcr;
				                
				                break;
				                
			                
							// Cases 38, 33 and 32 send the same action name. 38 and 33 read the
							// reply as an OrderDetailResponse, and 32 reads it as an
							// OrderListResponse.
							case  38:
				                Logger.log("AppService", "TYPE_USER_IMAGE_REQUEST.....");
				                
				                params.put("act", "orderspay");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret); 
				                
				                OrderDetailResponse ode = new OrderDetailResponse(json); 
				                
				                message.obj = ode;
				                
				                break;
			                
			                case 27:	
			                	Logger.log("AppService", "TYPE_USER_INFO_CHANGE.....");
				                
				                params.put("act", "userinfo");
				                String userinfo = null;
				                
				                // A params map without "flag" makes this line throw
				                // NullPointerException, which the catch handles, so the reply
				                // carries a null obj.
				                if (params.get("flag").equals("104")){
				                	HashMap<String, String> pictureMap = new HashMap<String, String>();
				                	// The bitmap is Base64-encoded into a separate form field
				                	// named picture and removed from params, so postForm sends the
				                	// other params plus the encoded image, not the Bitmap object.
				                	pictureMap.put("picture", BitmapEncoder.toBase64((Bitmap)params.get("UserBitMap")));
				                	params.remove("UserBitMap");
				                	userinfo = HttpManager.getInstance().postForm(params, pictureMap);
				                }else{
				                	userinfo = HttpManager.getInstance().requestApi(params,false);
				                }
				                                
				                CommonResponseEntity cfInfo = new CommonResponseEntity(userinfo);
				                message.obj = cfInfo;
				                
				                break;
							
			                case 28:
				                Logger.log("AppService", "TYPE_DRIVER_COMMENT.....");
				                
				                params.put("act", "comments");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                
				                CommonResponseEntity cre17 = new CommonResponseEntity(ret);
				                message.obj = cre17;
				                
				                break;
				                
			                case 29:
			                	Logger.log("AppService", "TYPE_USER_MOBILE_CHANGE.....");
				                
				                // Cases 27, 29, 30 and 31 share this action name, and each reads
				                // the reply as a CommonResponseEntity.
				                params.put("act", "userinfo");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                
				                CommonResponseEntity cf = new CommonResponseEntity(ret);
				                message.obj = cf;
				                
				                break;
				                
			                case 30:
				                Logger.log("AppService", "TYPE_USER_PASSWORD_CHANGE.....");
				                
				                params.put("act", "userinfo");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                
				                CommonResponseEntity cf21 = new CommonResponseEntity(ret);
				                message.obj = cf21;
				                
				                break;
			                case 31:
				                
				                params.put("act", "userinfo");
				                HashMap<String, String> pictureMap = new HashMap<String, String>();
			                	// Without a bitmap the case breaks with obj still null, after act
			                	// has been put into params, and no request is sent.
			                	if(params.get("UserBitMap") == null)
                                    break;
			                	pictureMap.put("picture", BitmapEncoder.toBase64((Bitmap)params.get("UserBitMap")));
			                	params.remove("UserBitMap");
			                	String userinfoT = HttpManager.getInstance().postForm(params, pictureMap);
				                
				                CommonResponseEntity cfT = new CommonResponseEntity(userinfoT);
				                message.obj = cfT;
				                
				                break;
				                
			                case 32:
                               Logger.log("AppService", "TYPE_USER_GET_HISTORY_ORDER.....");
				                
				                params.put("act", "orderspay");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
				                
				                OrderListResponse olr = new OrderListResponse(json);
				                
				                message.obj = olr;
				                
				                break;
				                
							case 33:
							           Logger.log("AppService", "TYPE_USER_GET_ORDER_DETAIL.....");
							                
							          params.put("act", "orderspay");
							          ret = HttpManager.getInstance().requestApi(params,false);
							          Logger.log("AppService", "Return data -> " + ret);
							                
							           json = new JSONObject(ret);
							                
							         OrderDetailResponse odr = new OrderDetailResponse(json);
							                
							         message.obj = odr;
				                
								break;
								
							case 39:
								Logger.log("AppService", "TYPE_OFFLINE_DOWN_TASK.....");
								// parseInt throws NumberFormatException for a non-numeric id, and
								// a missing key throws NullPointerException. Either one lands in
								// the catch, and the reply goes out with a null obj.
								int cityId = Integer.parseInt(params.get("downTask_City_ID").toString());								
								File tags = new File(offlineMapDir);
								// When the directory is absent, no per-city file check is made:
								// the download starts at once if Wi-Fi is up, and otherwise the id
								// waits in pendingCityId.
								if(!tags.exists()){Logger.log("Off Line Map Task", "Off Line Map Data Not Found");
									boolean checkWIFI = isWifiConnected();
									if (checkWIFI){
										Logger.log("Off Line Map Task", "checkWIFI -> true");
										// A null offlineMap throws NullPointerException here,
										// which the catch handles, so no download starts and the
										// reply has a null obj.
										MelnodexMapApp.offlineMap.start(cityId);
										Logger.log("Off Line Map Task", "Start Download File");
									}else{
										// Only one city waits at a time: a second request without
										// Wi-Fi overwrites the earlier id.
										pendingCityId = cityId;
									}
									
								}else{																
									// With the directory present, nothing happens if a matching
									// .dat file exists. Without Wi-Fi the city is remembered for
									// the connectivity receiver.
									boolean checkFile = hasOfflineMapFile(cityId, offlineMapDir);
									if (checkFile){
										Logger.log("Off Line Map Task", "checkFile -> true");
									}else{
										boolean checkWIFI = isWifiConnected();
										if (checkWIFI){
											Logger.log("Off Line Map Task", "checkWIFI -> true");
											MelnodexMapApp.offlineMap.start(cityId);
											Logger.log("Off Line Map Task", "Start Download File");
										}else{
											pendingCityId = cityId;
										}
									}									
								}
																
								break;
								
							case 42:
								Logger.log("AppService", "TYPE_DISPATCH_PRE_ORDER.....");
				                
				                params.put("act", "addappointorder");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
				                
				                PaymentResultEntity pre = new PaymentResultEntity(json);				                
				                message.obj = pre;
				                
								break;
								
							case 43:
								Logger.log("AppService", "TYPE_GET_POPULATE_PLACE.....");
				                
				                params.put("act", "popularplaces");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
				                
				                PlacesEntity pe = new PlacesEntity(json);				                
				                message.obj = pe;
				                
								break;
								
							case 41:
								Logger.log("AppService", "TYPE_GET_SUGGEST_ADDRESS.....");
				                
				                params.put("act", "gettargetaddress");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
				                
				                TargetsResponse tr = new TargetsResponse(json);				                
				                message.obj = tr;
				                
								break;
								
							case 44:
								Logger.log("AppService", "TYPE_GET_SUGGEST_ADDRESS.....");
				                
								params.put("act", "appointorderlist");
								ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);	                
				                OrderListEntity ole = new OrderListEntity(json);
				                List<Hashtable<String, Object>> ht = ole.getOrders();
				                // The reserve table is cleared before the loop, so after a
				                // successful reply it holds only this reply's orders, and an empty
				                // list leaves it empty.
				                MelnodexDbHelper.getInstance(getApplicationContext()).clearReserve();
				                for(Hashtable<String, Object> ht1:ht){
				                	MelnodexDbHelper.getInstance(getApplicationContext()).insertReserveFromMap(ht1);
				                }
				                message.obj = ole;
								break;
								
							case 45:
								Logger.log("AppService", "TYPE_GET_SUGGEST_ADDRESS.....");
				                
								params.put("act", "notdisplayappointorder");
								ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);				                				                			                
				                CommonResponseEntity cre44 = new CommonResponseEntity(ret);				                
				                message.obj = cre44;
								break;
							
							case 46:
								Logger.log("AppService", "TYPE_GET_SUGGEST_ADDRESS.....");
				                
								params.put("act", "appointorder");
								ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
				                
				                OrderInfoEntity oie = new OrderInfoEntity(json);				                
				                message.obj = oie;
				                
								break;
								
							case 47:
								Logger.log("AppService", "TYPE_GET_SUGGEST_ADDRESS.....");
				                
								params.put("act", "recommendculog");
								ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
				                
				                PaymentResultEntity pre3 = new PaymentResultEntity(json);				                
				                message.obj = pre3;
								break;
							
							case 48:
								Logger.log("AppService", "TYPE_GET_SUGGEST_ADDRESS.....");
				                
								params.put("act", "getrecommendcumsg");
								ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
									             
				                ShareInfoResponse sir = new ShareInfoResponse(json);				                
				                message.obj = sir;
				                
								break;
							
							case 49:
								Logger.log("AppService", "TYPE_GET_SUGGEST_ADDRESS.....");
				                
								params.put("act", "weibosharemsg");
								ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
									             
				                ShareInfoResponse sire = new ShareInfoResponse(json);				                
				                message.obj = sire;			                
								break;
							case 50:
								Logger.log("AppService", "TYPE_GET_SUGGEST_ADDRESS.....");				                
								params.put("act", "notpickup");
								ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);				                
				                json = new JSONObject(ret);
				                FundAmountEntity faet = new FundAmountEntity(json);				                
				                message.obj = faet;
								break;
								
                          case 51:
                        	Logger.log("AppService", "TYPE_NEW_COUPON.....");
				                
								params.put("act", "newcoupon");
								ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
				                
				                NewCouponResult ncr = new NewCouponResult(json);				                
				                message.obj = ncr;
				                
								break;
								
						  case 52:
							    Logger.log("AppService", "TYPE_HAS_COUPON.....");
					                
								params.put("act", "coupon");
								ret = HttpManager.getInstance().requestApi(params,false);
					            Logger.log("AppService", "Return data -> " + ret);
					                
					            json = new JSONObject(ret);
					                
					            CouponListEntity chc = new CouponListEntity(json);				                
					            message.obj = chc;
					                
							  break;
							  
				          case 53:
							  Logger.log("AppService", "doLogin.....");
				                
				                params.put("act", "usejiajiling");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                
				                // This case alone builds a CommonResponse rather than a
				                // CommonResponseEntity from the raw reply.
				                CommonResponse cr86 = new CommonResponse(ret);
				                message.obj = cr86;
								break;
							case 54:
								Logger.log("AppService", "TYPE_HAS_COUPON.....");
								
								params.put("act", "notificationapi");
								ret = HttpManager.getInstance().requestApi(params,false);
				                Logger.log("AppService", "Return data -> " + ret);
				                
				                json = new JSONObject(ret);
				                
				                NotificationEntity ne = new NotificationEntity(json);
				                
				                message.obj = ne;
								break;
								
							case 55:
                            Logger.log("AppService", "TYPE_HAS_COUPON.....");
					                
								params.put("act", "activeshare");
								ret = HttpManager.getInstance().requestApi(params,false);
					            Logger.log("AppService", "Return data -> " + ret);
					                
					            json = new JSONObject(ret);
					                
					            ShareSmsEntity sse = new ShareSmsEntity(json);				                
					            message.obj = sse;
					                
							break;
							
                           case 37:
							
							    Logger.log("AppService", "TYPE_PASSENGER_FORGET_PASSWORD.....");
				                
				                params.put("act", "forgetpassword");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                CommonResponseEntity ce = new CommonResponseEntity(ret);
				                message.obj = ce;
							break;
		
                           case 36:
                        	   Logger.log("AppService", "TYPE_PASSENGER_COMPLAIN.....");
					                
				                params.put("act", "cmpldriver");
				                ret = HttpManager.getInstance().requestApi(params,false);
				                CommonResponseEntity ce1 = new CommonResponseEntity(ret);
				                message.obj = ce1;
							break;
							
							default:
							break;
							}
							// Lowered here when the switch completes without an exception.
							PassengerPollingTask.locked = false;
							
						} catch (Exception e) {
							e.printStackTrace();
							PassengerPollingTask.locked = false;
							// Each failed request advances TaskMonitor.lastPushTime by one, and
							// checkTimeout then runs in finally with that value.
							TaskMonitor.lastPushTime += 1L;
							
							// For a JSON parse failure obj is forced to null, so the page gets no
							// partial entity. Other exceptions keep whatever obj held when thrown;
							// for case 1 that can be a parsed session whose preference update
							// failed.
							if (e instanceof  JSONException){
								message.obj = null;
							}
						} finally {
							// Runs on every path out of the switch, including unknown codes that
							// hit default, so each dequeued request gets one message. If
							// sendMessage throws, the rest of finally is skipped and the exception
							// reaches the outer catch.
							handler.sendMessage(message);
							PassengerPollingTask.locked = false;				
							// Called after every request, whether it succeeded or failed.
							TaskMonitor.checkTimeout();
						}						
					}
					Logger.log("doTask","------------------" + taskCount ++);
				} else {

					try {
						// With an empty queue the loop sleeps 100 ms between checks, so a new
						// request waits at most about that long before it is picked up.
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
						
						Logger.log("error","------------------" + e.toString());
					}
					
				}
			} catch (Exception e) {
				// Any exception that escapes a request, such as from the queue or the handler, is
				// logged, and the loop continues while running is true.
				e.printStackTrace();
				
				Logger.log("error","------------------" + e.toString());
			}
			
		}

	}
	
	/**
	 * Wi-Fi counts as connected only when the radio is enabled and the connection reports a
	 * non-zero address. If Wi-Fi is enabled but not yet associated, the address is 0 and the
	 * method returns false; a null WifiInfo is treated as address 0.
	 */
	private boolean isWifiConnected(){
		WifiManager  wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		int ipCode = wifiinfo == null ? 0:wifiinfo.getIpAddress();
		if (wifiManager.isWifiEnabled() && ipCode != 0){
			Logger.log("checkWIFI","WIFI CONNECTED");
			return true;
				
		}else{Logger.log("checkWIFI","WIFI DIS_CONNECTED");
			return false;
		}
	}
	
	// True when the name holds the id with no digit directly before or after it.
	private static boolean containsId(String name, String id){
		int from = name.indexOf(id);
		while (from >= 0){
			int end = from + id.length();
			boolean digitBefore = from > 0 && Character.isDigit(name.charAt(from - 1));
			boolean digitAfter = end < name.length() && Character.isDigit(name.charAt(end));
			if (!digitBefore && !digitAfter) return true;
			// Searching resumes one character past the last hit, so later matches are still tried.
			// For name "13_3.dat" and id "3", the hit at index 1 follows the digit 1 and is
			// skipped; the hit at index 3 sits between "_" and ".", so the method returns true.
			from = name.indexOf(id, from + 1);
		}
		return false;
	}
	
	// Every file whose name contains the id is checked for the .dat extension.
	static boolean hasOfflineMapFile(int targetId, String tempPath){
		File f = new File(tempPath);		
		// A missing path or a plain file returns false without any listing.
		if (f.isDirectory()) {
         File[] files = f.listFiles();
         for (int i =0; i< files.length; i++){
             // For a name such as "city_3.dat" and id 3, containsId passes and the text after the
             // last dot is "dat", so the method returns at the first match and no later file is
             // examined.
             String filePath = files[i].getName();
             // The id must stand alone in the file name, so id 3 does not match "13" or "30".
             if (containsId(filePath, "" + targetId)){
                 //get file extension
                 String sub = filePath.substring(filePath.lastIndexOf('.') + 1);
                 // A name with no dot yields the whole name, which holds the id and so never
                 // equals "dat". The comparison is case-sensitive, so "DAT" does not match.
                 if (sub.equals("dat")) return true;
             }
         }
		}
		// Reached when no file holds the id on its own and ends in .dat, which includes an empty
		// directory.
		return false;
	}

}
