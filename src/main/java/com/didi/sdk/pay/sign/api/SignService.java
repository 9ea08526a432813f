/*
 * Sends payment-channel signing requests to a wallet backend through an RPC proxy. The constructor
 * settles the base URL and builds the SignRpcApi proxy. Each public method starts from
 * buildCommonParams, adds its own keys and passes the map and the caller's callback to one proxy
 * method. buildCommonParams gathers login, app, device and location data, signs part of it and
 * then appends more device fields. Device identifiers are read once at class load and shared by
 * all instances through static fields. Only querySignChannels post-processes a response, sorting
 * channel entries into named slots before passing it on.
 */
package com.didi.sdk.pay.sign.api;

import android.content.Context;
import android.os.Build;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.net.LoginUrlConfig;
import com.didi.one.login.utils.DeviceUtil;
import com.didi.sdk.http.ConverterFactory;
import com.didi.sdk.http.RequestInterceptor;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.logging.LogDispatcher;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.pay.PayConfig;
import com.didi.sdk.pay.PayHost;
import com.didi.sdk.pay.sign.model.BaseResponse;
import com.didi.sdk.pay.sign.model.GuideInfo;
import com.didi.sdk.pay.sign.model.SignChannel;
import com.didi.sdk.pay.sign.model.SignInfoResponse;
import com.didi.sdk.pay.sign.model.SignLayerInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.util.HashUtil;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ParamsUtil;
import com.didi.sdk.util.SignUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.UuidUtil;
import com.tencent.map.geolocation.TencentLocation;

import java.util.HashMap;
import java.util.Map;

public class SignService {
    private static final Logger LOG = LogDispatcher.getLogger(SignService.class);
    private final Context context;
    private final RpcFactory rpcFactory;
    private final SignRpcApi signApi;

    public static final int NO_VALUE = -1;
    public static final String MAP_TYPE = "soso";

    /**
     * Read from PayConfig once at class load and sent as the pixels parameter, which is added
     * after the signature is computed.
     */
    public static String pixels = PayConfig.SCREEN_PIXELS;
    /**
     * Static and rewritten by every constructor, so a later instance starts from the value the
     * previous constructor left behind rather than from this initial value.
     */
    public static String BASE_URL = "https://pay.example/web_wallet/passenger";
    public static String DEV_BASE_URL = "http://203.0.113.10:9050/web_wallet/passenger/";
    public static String TEST_BASE_URL = "http://203.0.113.11:9050/web_wallet/passenger/";

    /**
     * Read once when the class loads and reused for every request; androidId and cpuSerial also
     * feed uuid below.
     */
    public static String androidId = SystemUtil.getAndroidID();
    public static String cpuSerial = SystemUtil.getCPUSerialno();
    public static String macSerial = SystemUtil.getMacSerialno();
    public static String uuid;

    static {
        // Static initializers run in textual order, so androidId and cpuSerial are already
        // assigned here, while the IMEI is read fresh; the labelled concatenation 1_…2_…3_… keeps
        // the three parts distinguishable before hashing.
        uuid = HashUtil.hash("1_" + androidId + "2_" + SystemUtil.getIMEI() + "3_" + cpuSerial);
    }

    public SignService(Context context) {
        this.context = context;
        this.rpcFactory = new RpcFactory(this.context);
        // In debug mode the dev address replaces the release one before PayHost.baseUrl gets to
        // adjust it.
        if (LoginUrlConfig.isDebugMode()) {
            BASE_URL = DEV_BASE_URL;
        }
        // The adjusted URL is stored back into the static field, so it also becomes the input for
        // the next constructor call.
        BASE_URL = PayHost.baseUrl(context, BASE_URL);

        Map<String, String> map = new HashMap<String, String>();
        // Connection timeout handed to the RPC factory as the string 30000.
        map.put("rpc.http.connection.timeout", String.valueOf(30 * 1000));
        // Must come after BASE_URL is settled, because the URL is fixed into the proxy at
        // creation.
        this.signApi = this.rpcFactory.newRpcService(SignRpcApi.class, BASE_URL, map);
    }

    /**
     * Hits the same path as querySignChannels but passes the raw response to the caller without
     * filling any channel slots.
     */
    public void querySignInfo(RpcCallback<SignInfoResponse> callback) {
        HashMap<String, Object> params = buildCommonParams(context);
        signApi.queryWithholdSignInfo(params, callback);
    }

    /**
     * 免密和非免密接入发起签约的统一接口；
     * product_line 只在 bindType 为 2 且 productLine 非 0 时传递
     */
    public void bindSign(int bindType, int channelId, int productLine, String planId, RpcCallback<SignResult> callback) {
        HashMap<String, Object> params = buildCommonParams(context);
        params.put("token", LoginFacade.getToken());
        params.put("bind_type", String.valueOf(bindType));
        params.put("channel_id", String.valueOf(channelId));
        // A null planId leaves plan_id out entirely; an empty string is still sent.
        if (planId != null) {
            params.put("plan_id", String.valueOf(planId));
        }
        // For bindType 2 and productLine 260 the map gets product_line=260; bindType 1 with any
        // productLine, or productLine 0, sends no product_line.
        if (productLine != 0 && bindType == 2) {
            params.put("product_line", String.valueOf(productLine));
        }
        signApi.withholdSign(params, callback);
    }

    /**
     * Wraps the caller's callback so the response is post-processed before delivery; callers can
     * read the filled slots instead of scanning sign_data.
     */
    public void querySignChannels(final RpcCallback<SignInfoResponse> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        params.put("token", LoginFacade.getToken());
        signApi.queryWithholdSignInfoList(params, new RpcCallback<SignInfoResponse>() {
            @Override
            public void onSuccess(SignInfoResponse success) {
                handleSuccess(success);
            }

            @Override
            public void onFailure(Object tag, Throwable e) {
                // Failures skip all post-processing and reach the caller's callback unchanged
                // after the base handling.
                super.onFailure(tag, e);
                callback.onFailure(tag, e);
            }

            public void handleSuccess(SignInfoResponse success) {
                // Slots are filled only when errorCode is 0 and sign_data is non-empty; otherwise
                // the response is still delivered through onSuccess untouched, so callers must
                // check errorCode themselves.
                if (success.errorCode == 0 && success.signData != null && success.signData.size() > 0) {
                    // Each item is checked against every slot and a later match overwrites an
                    // earlier one: with two items flagged default, the second becomes defaultSign.
                    // One item can fill both a channel slot and defaultSign.
                    for (SignChannel item : success.signData) {
                        if (item.channelId == SignInfoResponse.CHANNEL_133) {
                            success.channel133Sign = item;
                        }

                        if (item.channelId == SignInfoResponse.CHANNEL_134) {
                            success.channel134Sign = item;
                        }

                        if (item.defaultFlag == SignChannel.SIGNED) {
                            success.defaultSign = item;
                        }

                        if (item.channelId == SignInfoResponse.CHANNEL_136) {
                            success.channel136Sign = item;
                        }
                    }
                }
                callback.onSuccess(success);
            }
        });
    }

    /**
     * 设置默认支付渠道
     */
    public void setDefaultChannel(int channelId, RpcCallback<SignChannel> callback) {
        HashMap<String, Object> params = buildCommonParams(context);
        params.put("token", LoginFacade.getToken());
        params.put("channel_id", String.valueOf(channelId));
        signApi.setDefaultChannel(params, callback);
    }

    /**
     * 解约签约
     */
    public void cancelSign(int channelId, String planId, RpcCallback<SignLayerInfo> callback) {
        // Delegates with actionType 0, which the overload below treats as no action_type to send.
        cancelSign(channelId, planId, 0, callback);
    }

    public void cancelSign(int channelId, String planId, int actionType, RpcCallback<SignLayerInfo> callback) {
        HashMap<String, Object> params = buildCommonParams(context);
        params.put("token", LoginFacade.getToken());
        params.put("channel_id", String.valueOf(channelId));

        if (planId != null) {
            params.put("plan_id", String.valueOf(planId));
        }

        // Zero doubles as the absent marker, so an action type of 0 is never transmitted.
        if (actionType != 0) {
            params.put("action_type", String.valueOf(actionType));
        }

        signApi.cancelWithhold(params, callback);
    }

    /**
     * 轮询开通状态
     */
    public void pollSignStatus(int pollingTimes, int channelId, String planId, String alipayUserId, RpcCallback<SignInfoResponse> callback) {
        // Delegates with actionType 0, so no action_type key is sent.
        pollSignStatus(pollingTimes, channelId, planId, alipayUserId, 0, callback);
    }

    public void pollSignStatus(int pollingTimes, int channelId, String planId, String alipayUserId, int actionType, RpcCallback<SignInfoResponse> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        params.put("token", LoginFacade.getToken());
        params.put("polling_times", String.valueOf(pollingTimes));
        params.put("channel_id", String.valueOf(channelId));

        if (planId != null) {
            params.put("plan_id", String.valueOf(planId));
        }

        // alipay_user_id is omitted whenever StringUtil.isEmpty reports the id empty.
        if (!StringUtil.isEmpty(alipayUserId)) {
            params.put("alipay_user_id", alipayUserId);
        }

        if (actionType != 0) {
            params.put("action_type", String.valueOf(actionType));
        }
        signApi.pollWithholdStatus(params, callback);
    }


    /**
     * 记录引导次数
     */
    public void recordGuideCount(int productLine, RpcCallback<BaseResponse> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        params.put("token", LoginFacade.getToken());
        // Unlike the four-argument overload, product_line is always sent here, even when it is 0,
        // and no channel_id is added.
        params.put("product_line", String.valueOf(productLine));
        // buildCommonParams already set datatype to 1; this put writes the same value again.
        params.put("datatype", "1");
        signApi.recordGuideCount(params, callback);
    }

    /**
     * 记录引导次数；product_line 只在 bindType 为 2 且 productLine 非 0 时传递
     */
    public void recordGuideCount(int bindType, int channelId, int productLine, RpcCallback<BaseResponse> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        params.put("token", LoginFacade.getToken());
        // With bindType 2 and productLine 260 product_line=260 is sent; any other bindType, or
        // productLine 0, omits it while channel_id is still sent.
        if (productLine != 0 && bindType == 2) {
            params.put("product_line", String.valueOf(productLine));
        }
        params.put("channel_id", String.valueOf(channelId));
        signApi.recordGuideCount(params, callback);
    }

    /**
     * Builds the map every request starts from. Keys that callers add afterwards, such as
     * channel_id or plan_id, arrive after the signature is computed and so are not part of its
     * input. The map actually sent is whatever ParamsUtil.addCommonParams returns after merging in
     * its own fields.
     */
    protected static HashMap<String, Object> buildCommonParams(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", LoginFacade.getToken());
        params.put("vcode", String.valueOf(SystemUtil.getVersionCode()));
        params.put("dviceid", DeviceUtil.getDeviceId());
        params.put("version", NetworkUtil.getVersionName(context));
        params.put("appversion", NetworkUtil.getVersionName(context));
        params.put("model", NetworkUtil.getModel());
        params.put("os", Build.VERSION.RELEASE);
        params.put("imei", SystemUtil.getIMEI());
        params.put("suuid", UuidUtil.getSuuid());
        params.put("channel", SystemUtil.getChannelId());
        params.put("datatype", "1");

        TencentLocation location = LocationManager.getInstance().getLastLocation();
        // Without a last known location both coordinates are sent as empty strings rather than
        // dropped, so the keys are always present.
        params.put("userlat", location == null ? "" : String.valueOf(location.getLatitude()));
        params.put("userlng", location == null ? "" : String.valueOf(location.getLongitude()));
        // Hashes the suuid joined with PayConfig.CANCEL_SALT, lowercases the digest and prefixes
        // the literal test, all before signing so the value is covered by sig.
        params.put("cancel", "test" + HashUtil.hash(UuidUtil.getSuuid() + PayConfig.CANCEL_SALT).toLowerCase());

        params.put("maptype", MAP_TYPE);
        // The signature covers only the keys put so far; pixels, mac, cpu, city_id, android_id,
        // networkType and uuid come afterwards, so moving a put across this line changes what
        // SignUtil.sign receives.
        params.put("sig", SignUtil.sign(params));

        params.put("pixels", pixels);
        params.put("mac", macSerial);
        params.put("cpu", cpuSerial);
        params.put("city_id", CityManager.getInstance().getCityId());
        params.put("android_id", androidId);
        params.put("networkType", SystemUtil.getNetworkType());
        params.put("uuid", uuid);
        // The map returned by ParamsUtil.addCommonParams is what each public method extends and
        // sends.
        return ParamsUtil.addCommonParams(params, context);
    }

    /**
     * Turned into live calls by RpcFactory.newRpcService in the constructor. Each method passes
     * its whole parameter map under a QueryParam with an empty name and asks for its callback on
     * the main thread. queryWithholdSignInfo and queryWithholdSignInfoList share one path and
     * differ only in how SignService handles the result.
     */
    public interface SignRpcApi extends RpcApi {

        @Path("/withholdSignInfo")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        Object queryWithholdSignInfo(@QueryParam("") Map<String, Object> map, @CallbackThread(ThreadType.MAIN) RpcCallback<SignInfoResponse> callback);


        @Path("/withholdSign")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        Object withholdSign(@QueryParam("") Map<String, Object> map, @CallbackThread(ThreadType.MAIN) RpcCallback<SignResult> callback);


        @Path("/withholdSignInfo")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        Object queryWithholdSignInfoList(@QueryParam("") Map<String, Object> map, @CallbackThread(ThreadType.MAIN) RpcCallback<SignInfoResponse> callback);


        @Path("/setDefaultChannel")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        Object setDefaultChannel(@QueryParam("") Map<String, Object> map, @CallbackThread(ThreadType.MAIN) RpcCallback<SignChannel> callback);


        @Path("/withholdCancel")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        Object cancelWithhold(@QueryParam("") Map<String, Object> map, @CallbackThread(ThreadType.MAIN) RpcCallback<SignLayerInfo> callback);


        /**
         * 开通轮询
         */
        @Path("/withholdPollingQuery")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        Object pollWithholdStatus(@QueryParam("") Map<String, Object> map, @CallbackThread(ThreadType.MAIN) RpcCallback<SignInfoResponse> callback);


        @Path("/canShowGuide")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        Object canShowGuide(@QueryParam("") Map<String, Object> map, @CallbackThread(ThreadType.MAIN) RpcCallback<GuideInfo> callback);


        @Path("/recordGuideCount")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        Object recordGuideCount(@QueryParam("") Map<String, Object> map, @CallbackThread(ThreadType.MAIN) RpcCallback<BaseResponse> callback);


        @Path("/logShowGuide")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        Object logShowGuide(@QueryParam("") Map<String, Object> map, @CallbackThread(ThreadType.MAIN) RpcCallback<BaseResponse> callback);
    }
}
