/*
 * Chooses server and web addresses for the current developer mode, and assembles the parameters
 * and response handling that RPC requests share. Most static URL helpers check DevModeUtil in a
 * fixed order (debug, user-defined, QA, otherwise release) and return the first match. An instance
 * keeps an application context and builds a fresh map of device, login and location values for
 * each request. It also wraps a ResponseListener in an RpcCallback that parses the body into a
 * result object supplied by the caller. CarRpcClient extends this class and connects these pieces
 * to a concrete service.
 */
package com.melnodex.passenger.lib.api.rpc;

import android.content.Context;
import android.os.Build;

import com.didi.beatles.im.utils.MD5;
import com.didi.map.LocationHelper;
import com.didi.map.LocationHelper.LocationData;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.security.DeviceIdentity;
import com.didi.sdk.util.SystemUtil;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.A3SecretLoader;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.bussiness.session.SessionManager;
import com.melnodex.passenger.lib.api.ParamKeys;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.test.DevModeSettings;
import com.melnodex.passenger.test.DevModeUtil;

import java.util.HashMap;

public class BaseRequest2 {
    
    public static final String DEV_SERVER_URL 		= "http://10.94.97.194:8686";
    
    public static String releaseApiUrl       		= "https://api.carservice.example/gulfstream/api/v1/";
	//真实环境域名
	public static String releaseWebUrl       					= "https://static.carservice.example";

	public static String releaseCommonUrl 			= "http://common.rideportal.example";
	public static String poiUrl            	   = "http://poi.map.mobilitytech.example";

	public static String confUrl       		= "http://conf.rideportal.example/";
	public static String debugApiUrl       	   	= "http://10.94.106.179:8080/gulfstream/api/v1/";
	public static String qaApiUrl       	   	= "http://10.94.112.110:8080/gulfstream/api/v1/";
	public static String debugWebUrl      		    = "http://10.94.106.179:8000";
	public static String qaWebUrl       	   	= "http://10.94.112.110:8000";
	public static String testHelpUrl     				= "http://203.0.113.10";
	public static String testConfUrl         			= "http://10.94.112.32:8081/";

	public static String releaseHelpUrl        			= "https://help.mobilitytech.example";
	public static String releasePayUrl        = "https://pay.rideportal.example";
	public static String testCommonUrl             = "http://common.rdtest.travelgroup.example/qa";

    /**
     * Set once in the constructor. The host lookups for the user-defined mode read their saved
     * test hosts through it.
     */
    protected Context appContext;
    
    public BaseRequest2(Context context) {
    	
        // Storing the application context instead of the caller's means a long-lived subclass,
        // such as the CarRpcClient singleton, does not keep an activity or other short-lived
        // context reachable.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only ASCII letters and digits count. Accented letters, other scripts and punctuation are
     * rejected.
     */
    private static boolean isAlphanumeric(char c) {
        return c >= 'a' && c <= 'z'
                || c >= 'A' && c <= 'Z'
                || c >= '0' && c <= '9';
    }

    /**
     * Copies the kept characters forward into a buffer as long as the input, then cuts the buffer
     * at the count kept. For example, "AB-12 c" keeps A, B, 1, 2 and c and returns "AB12c". An
     * empty string yields an empty string, and a null argument throws on the length call.
     */
    public static String stripNonAlnum(String s) {
        char[] out = new char[s.length()];
        char[] in = s.toCharArray();
        int j = 0;
        for(int i = 0; i < in.length; i++) {
            if(isAlphanumeric(in[i])) {
                out[j] = in[i];
                j++;
            }
        }
        return new String(out, 0, j);
    }
    
    
    public static String complaintUrl() {

        return baseWebUrl() + "/ycar/app/passager/complaint/index.html";
    }
    
    public static String driverInfoUrl(String did) {

        // The driver id is appended exactly as given after did=.
        return baseWebUrl() + "/ycar/app/passager/driver-info/index.html?did=" + did;
    }
    
    public static String cancelUseUrl() {

        return baseWebUrl() + "/ycar/app/passager/cancel-use/index.html";
    }
    
    public static String cancelReasonUrl() {
        return baseWebUrl() + "/ycar/app/passager/cancel-use/reason.html";
    }
    
    /**
     * Debug and QA modes use testHelpUrl; the user-defined mode uses its own web host.
     */
    public static String ongoingOrderUrl() {

        if(DevModeUtil.isDebugMode()) {
            return testHelpUrl + "/static/ongoingOrderDetail.html";
        } else if(DevModeUtil.isUserDefineMode()) {
            return DevModeSettings.getTestWebHost(App.getInstance()) + "/static/ongoingOrderDetail.html";
        } else if(DevModeUtil.isQaMode()) {
            return testHelpUrl + "/static/ongoingOrderDetail.html";
        } else {
            return releaseHelpUrl + "/static/ongoingOrderDetail.html";
        }
    }
    
    /**
     * Debug and QA modes get the same fixed address; the user-defined mode its own web host.
     */
    public static String quickRegUrl() {

        if(DevModeUtil.isDebugMode()) {
            return "http://10.94.98.41:8080/gulfstream/mis/v1/misApi/cQuickReg/index";
        } else if(DevModeUtil.isUserDefineMode()) {
            return DevModeSettings.getTestWebHost(App.getInstance()) + "/app/cQuickReg/index";
        } else if(DevModeUtil.isQaMode()) {
            return "http://10.94.98.41:8080/gulfstream/mis/v1/misApi/cQuickReg/index";
        } else {
            return "https://www.carservice.example/app/cQuickReg/index";
        }
    }
    
    /**
     * Uses the same mode order and hosts as ongoingOrderUrl; only the page differs.
     */
    public static String homeUrl() {

        if(DevModeUtil.isDebugMode()) {
            return testHelpUrl + "/static/index.html";
        } else if(DevModeUtil.isUserDefineMode()) {
            return DevModeSettings.getTestWebHost(App.getInstance()) + "/static/index.html";
        } else if(DevModeUtil.isQaMode()) {
            return testHelpUrl + "/static/index.html";
        } else {
            return releaseHelpUrl + "/static/index.html";
        }
    }
    
    
    /**
     * Returns the same address as priceRulePageUrl.
     */
    public static String priceRuleUrl() {
        return baseWebUrl() + "/ycar/app/passager/price-rule/index.html";
    }
    
    public static String walletUrl() {

        return baseWebUrl() + "/ycar/app/passager/wallet/index.html";
    }
    
    /**
     * Returns a fixed address; the developer mode is not consulted.
     */
    public static String feedbackUrl() {
        return "http://tiyan.mobilitytech.example/crm/feedback/feedbackh5/v2?tiyan_from=no1ck";
    }
    
    public static String userGuideUrl() {
        return baseWebUrl() + "/ycar/app/passager/user-guide/index.html";
    }
    
    public static String lawUrl() {
        return baseWebUrl() + "/ycar/app/passager/law/index.html";
    }
    
    public static String contactUrl() {
        return baseWebUrl() + "/ycar/app/passager/about/contact.html";
    }
    
    public static String estimateUrl() {
        return baseWebUrl() + "/ycar/app/passager/price-rule/estimate.html";
    }
    
    public static String priceRulePageUrl() {
        return baseWebUrl() + "/ycar/app/passager/price-rule/index.html";
    }
    
    /**
     * Built on payBaseUrl, so release uses the pay host while the other modes reuse the web test
     * hosts.
     */
    public static String rechargeUrl() {
        return payBaseUrl() + "/phoenixweb/apph5_cardrecharge.html";
    }
    
    
    public static String cancelRuleUrl() {
        return baseWebUrl() + "/ycar/app/passager/cancel-use/rule.html";
    }
    
    /**
     * The shared root for the passenger pages above. The user-defined mode takes whatever host
     * DevModeSettings has stored, and that text is joined directly in front of each page path.
     */
    private static String baseWebUrl() {
        if(DevModeUtil.isDebugMode()) {
            return debugWebUrl;
        } else if(DevModeUtil.isUserDefineMode()) {
            return DevModeSettings.getTestWebHost(App.getInstance());
        } else if(DevModeUtil.isQaMode()) {
            return qaWebUrl;
        } else {
            return releaseWebUrl;
        }
    }
    
    
    /**
     * Identical to baseWebUrl, except that release returns releasePayUrl instead of releaseWebUrl.
     */
    private static String payBaseUrl() {
        if(DevModeUtil.isDebugMode()) {
            return debugWebUrl;
        } else if(DevModeUtil.isUserDefineMode()) {
            return DevModeSettings.getTestWebHost(App.getInstance());
        } else if(DevModeUtil.isQaMode()) {
            return qaWebUrl;
        } else {
            return releasePayUrl;
        }
    }
    
    /**
     * The user-defined mode goes to its own API host; any other non-release mode to the test host.
     */
    protected String qaOrCommonHost() {
        if(DevModeUtil.isUserDefineMode()) {
            return DevModeSettings.getTestApiBase(appContext);
        }
        if(!DevModeUtil.isReleaseMode()) {
            return testCommonUrl;
        }
        return releaseCommonUrl;
    }
    
    /**
     * Returns the single POI host in every mode.
     */
    protected String poiHostUrl() {

       
        return poiUrl;

    }
    
    /**
     * Follows the same decision shape as qaOrCommonHost: user-defined first, then any non-release
     * mode, then the release conf host. Unlike apiBaseUrl, it does not distinguish debug from QA.
     */
    protected String confOrTestHost() {
        if(DevModeUtil.isUserDefineMode()) {
            return DevModeSettings.getTestApiBase(appContext);
        }
        if(!DevModeUtil.isReleaseMode()) {
            return testConfUrl;
        }
        return confUrl;
    }
    
    /**
     * The CarRpcClient constructor reads this to set the service's base address. The mode in force
     * when that singleton is first created therefore fixes its API host for as long as it lives.
     */
    protected String apiBaseUrl() {

        if(DevModeUtil.isDebugMode()) {
            return debugApiUrl;
        } else if(DevModeUtil.isUserDefineMode()) {
            return DevModeSettings.getTestApiBase(appContext);
        } else if(DevModeUtil.isQaMode()) {
            return qaApiUrl;
        } else {
            return releaseApiUrl;
        }
    }

    /**
     * Returns the release conf host in every mode; confOrTestHost is the mode-aware variant.
     */
    protected String confHostUrl()
    {
        return confUrl;
    }
    

    /**
     * Returns a new map on each call. Login values and the A3 secret are added only when
     * non-empty. The device and app values below are put unconditionally, even when a getter
     * returns null. CarRpcClient copies the caller's map on top, so the caller can override any
     * key here per request.
     */
    public HashMap<String, Object> buildCommonParams() {
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        
        if (!StringUtils.isEmpty(LoginFacade.getUid())) {
            params.put(ParamKeys.passengeridKey, LoginFacade.getUid());
        }
        if (!StringUtils.isEmpty(LoginFacade.getPhone())) {
            params.put(ParamKeys.phoneKey, LoginFacade.getPhone());
        }
        if (!StringUtils.isEmpty(A3SecretLoader.getSecretKey())) {
            params.put(ParamKeys.a3TokenKey, A3SecretLoader.getSecretKey());
        }
        params.put(ParamKeys.vcodeKey, AppInfoUtil.getVCode());
        params.put(ParamKeys.dviceidKey, DeviceIdentity.getDeviceId());
        params.put(ParamKeys.appversionKey, AppInfoUtil.getVersionName());
        // Both spellings carry the same version name.
        params.put(ParamKeys.appVersionKey, AppInfoUtil.getVersionName());
        params.put(ParamKeys.modelKey, AppInfoUtil.getModel());
        params.put(ParamKeys.osKey, Build.VERSION.RELEASE);
        params.put(ParamKeys.imeiKey, SystemUtil.getIMEI());
        params.put(ParamKeys.suuidKey, DeviceIdentity.getSuuid());
        params.put(ParamKeys.originIdKey, "3");
        params.put(ParamKeys.platformTypeKey, "2");
        params.put(ParamKeys.bizTypeKey, "1");
        params.put(ParamKeys.channelKey, SystemUtil.getChannelId());
        // Stored as an Integer, not a String, like the millisecond time and the coordinates below.
        params.put(ParamKeys.datatypeKey, 1);
        
        // Coordinates are added only when LocationHelper has a location; otherwise userlat and
        // userlng are absent.
        LocationData location = LocationHelper.getInstance(App.getInstance()).getLocation();
        if (location != null) {
            params.put(ParamKeys.userlatKey, location.getLatitude2());
            params.put(ParamKeys.userlngKey, location.getLongitude2());
        }
        // The lowercase MD5 hex of the suuid joined with a fixed suffix, prefixed with "test". It
        // is recomputed on every call but stays the same for as long as the suuid does.
        params.put(ParamKeys.cancelKey, "test" + MD5.toMD5((DeviceIdentity.getSuuid() + "SALT_PLACEHOLDER")).toLowerCase());
        params.put(ParamKeys.maptypeKey, "soso");
        params.put(ParamKeys.pixelsKey, AppInfoUtil.getPixels());
        params.put(ParamKeys.cityIdKey, CityManager.getInstance().getCityId());
        params.put(ParamKeys.androidIdKey, DeviceIdentity.getAndroidId());
        // Takes the second element of the array that getNetworkInfo returns.
        params.put(ParamKeys.networkTypeKey, AppInfoUtil.getNetworkInfo(appContext)[1]);
        params.put(ParamKeys.uuidKey, DeviceIdentity.getUuid());
        params.put(ParamKeys.businessIdKey, CarTypeHolder.BIZ_TYPE_YCAR);
        params.put(ParamKeys.tokenKey, LoginFacade.getToken());
        // Milliseconds since the epoch; the signed requests in CarRpcClient add _t in seconds
        // instead.
        params.put(ParamKeys.appTimeKey, System.currentTimeMillis());
        params.put(ParamKeys.macKey, SystemUtil.getMacSerialno());
        // The CPU serial is reduced to ASCII letters and digits before sending.
        params.put(ParamKeys.cpuKey, BaseRequest2.stripNonAlnum(SystemUtil.getCPUSerialno()));
        params.put(ParamKeys.reqfromKey, "ycar");
        
        return params;
    }
    
    
    /**
     * parse fills the result object in place, and the same object is handed to the listener. Each
     * request therefore needs its own instance, as the CarRpcClient methods create.
     */
    protected RpcCallback<String> createCallback(final ResponseListener listener, final BaseObject result) {
        RpcCallback callback = new RpcCallback<String>() {

            @Override
            public void onSuccess(Object request, String body) {

                super.onSuccess(request, body);
                LogUtil.d(body);
                // The body is parsed even when no listener is attached, so the result object
                // reflects the response either way.
                result.parse(body);

                if (listener != null) {
                    if (!result.isAvailable()) {


                        // A not-available response carrying errno 101 broadcasts the token-invalid
                        // event before the listener hears of it. Every other failure goes straight
                        // to onFail.
                        if (result.errno == ParamKeys.loginErrorCode) {
                            SessionManager.sendTokenInvalidBroadcast(App.getInstance());
                        }
                        listener.onFail(result);
                        listener.onFinish(result);
                    } else {
                        // onFinish follows both onSuccess and onFail, so cleanup placed there runs
                        // once per response.
                        listener.onSuccess(result);
                        listener.onFinish(result);
                    }
                }
            }

            // Runs when no usable body arrives. The result gets failureCode -1, a fixed Chinese
            // message saying the network is unavailable, and the cause. It then goes to onFail and
            // onFinish, just as a server error does.
            @Override
            public void onFailure(Object request, Throwable error) {

                super.onFailure(request, error);
                LogUtil.e("BaseRequest", "onFailure" + error.toString());
                result.setErrorCode(ParamKeys.failureCode);
                result.setErrorMsg("网络不可用，请检查网络");
                result.setThrowable(error);
                if (listener != null) {
                    listener.onFail(result);
                    listener.onFinish(result);
                }

            }
        };

        return callback;
    }

}
