/*
 * Sends two kinds of requests through the RPC framework, and both only log their results. upload
 * registers the device's push id with login, location, device and app details at the
 * /p_cidcollector path under BASE_URL. uploadBackToServer reports a push id with an integer state
 * to PushServerProtocol.URL. Each builds a HashMap, adds shared fields with PushCommonParamsUtil,
 * and then calls a service proxy created by a new RpcFactory.
 */
package com.didi.sdk.push.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.log.Logger;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.RequestMethod;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.RequestInterceptor;
import com.didi.sdk.push.PushCommonParamsUtil;
import com.didi.sdk.push.PushConfig;
import com.didi.sdk.push.PushConstant;
import com.didi.sdk.security.DeviceIdentity;
import com.didi.sdk.util.AppInfoUtil;
import com.didi.sdk.util.HashUtil;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.SystemUtil;
import com.tencent.map.geolocation.TencentLocation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * GETUI_KEY推送注册成功通知服务数据
 */
public class UploadPushId {

    @Path("")
    public interface AddPushService extends RpcApi {
        @ResponseParser(RequestInterceptor.class)
        @Path("/p_cidcollector")
        @RequestMethod
        @ResponseFormatterClass(ConverterFactory.class)
        void getRecommendPoi(@QueryParam("") HashMap<String, Object> params, @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);
    }

    /**
     * The base address given to factory.create for AddPushService.
     */
    public static String BASE_URL = "https://api.pushservice.example/api/v2";

    public static void upload(final Context context) {


        HashMap<String, Object> params = new HashMap<>();
        params.put("token", LoginFacade.getToken());

        params.put("phone", LoginFacade.getPhone());
        // cid carries the id read from PushConfig, which is also logged below.
        String pushId = PushConfig.getPushId(context, "getui_key");
        params.put("cid", pushId);
        // 上传相关位置
        TencentLocation location = LocationManager.getInstance().getLocation(context);
        Logger.log("UploadPushId", "upload() xiaomi id: " + PushConfig.getPushId(context, "xiaomi_key"));
        Logger.log("UploadPushId", "upload() getui id: " + pushId);
        // With no location fix, fixed default coordinates are sent. Otherwise both the lat/lng
        // pair and the userlat/userlng pair carry the same fix.
        if (location == null) {
            // 默认值
            params.put("lat", "39.995008");
            params.put("lng", "116.279297");
            params.put("userlat", "39.995008");
            params.put("userlng", "116.279297");
        } else {
            // Concatenation with "" yields the double's decimal text, for example 39.99 becomes
            // "39.99".
            params.put("lat", "" + location.getLatitude());
            params.put("lng", "" + location.getLongitude());
            params.put("userlat", "" + location.getLatitude());
            params.put("userlng", "" + location.getLongitude());
        }
        // brand_id is the id read under the second PushConfig key, and brand is a fixed label.
        params.put("brand_id", PushConfig.getPushId(context, "xiaomi_key"));

        params.put("brand", "xiaomi");

        // 当前版本号
        params.put("vcode", "" + SystemUtil.getVersionCode());
        // 手机唯一序列号
        params.put("dviceid", DeviceIdentity.getDeviceId());
        // 应用的版本名称
        params.put("appversion", NetworkUtil.getAppVersion(context));
        // 手机的型号
        params.put("model", NetworkUtil.getModel());
        // 手机的系统版本
        params.put("os", android.os.Build.VERSION.RELEASE);
        // 手机的IMEI
        params.put("imei", SystemUtil.getIMEI());
        // APP唯一标识
        params.put("suuid", AppInfoUtil.getSuuid(context));
        // 手机的渠道号
        params.put("channel", SystemUtil.getChannelId());
        // 固定值为1
        params.put("datatype", "1");

        params.put("sig", "");
        // The value is the literal prefix followed by the lowercased HashUtil hash of the suuid
        // joined with PushConstant.SIGN_KEY.
        params.put("cancel", "test"
                        + HashUtil.hash(AppInfoUtil.getSuuid(context)
                        + PushConstant.SIGN_KEY).toLowerCase()
        );
        // 获取手机分辨率
        params.put("pixels", PushConstant.SCREEN_PIXELS);

        // 手机的MAC地址
        params.put("mac", SystemUtil.getMacSerialno());
        // 手机的CPU序列号
        params.put("cpu", SystemUtil.getCPUSerialno());
        // 手机的android-id序列号
        params.put("android_id", SystemUtil.getAndroidID());

        // 获取uuid
        params.put("uuid", DeviceIdentity.getUuid());
        // 设置网络类型
        params.put("networkType", SystemUtil.getNetworkType());

        // The shared fields from PushCommonParamsUtil are added to the same map just before
        // sending.
        PushCommonParamsUtil.addCommonParam(params, context);


        // A new factory and service proxy are built on every call.
        RpcFactory factory = new RpcFactory(context);

        AddPushService service = factory.create(AddPushService.class, BASE_URL);

        // Both outcomes are only logged, and nothing is retried.
        service.getRecommendPoi(params, new RpcCallback<String>() {
            @Override
            public void onFailure(Throwable e) {
                Log.d("pushupload", "fail() called with: ");
            }

            @Override
            public void onSuccess(String data) {

                try {
                    // The string is re-encoded with the default charset and decoded as UTF-8.
                    // UTF-8 is a charset every Java runtime must support, so the checked exception
                    // is only caught to satisfy the compiler.
                    Log.d("pushupload", "onSuccess() called with: data = [" + new String(data.getBytes(), "utf-8") + "]");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The state is sent as is under "state". For example, GPushRedirectImp passes 4 when a
     * notification is opened.
     */
    public static void uploadBackToServer(Context context, int state, String pId){

        Log.d("pushupload", "uploadBackToServer params state = "+state+" id = "+pId);

        HashMap<String, Object> params = new HashMap<>();
        params.put("p_id", pId);
        params.put("state", state);

        PushCommonParamsUtil.addCommonParam(params, context);

        RpcFactory factory = new RpcFactory(context);

        // The service interface and its URL both come from PushServerProtocol.
        PushServerProtocol.UploadBackToServerService service = factory.create(PushServerProtocol.UploadBackToServerService.class, PushServerProtocol.URL);

        service.uploadBackToServer(params, new RpcCallback<String>() {
            @Override
            public void onSuccess(Object from, String data) {
                Log.d("pushupload", "uploadBackToServer onSuccess() result = "+data);
                // The callbacks log and then defer to the base RpcCallback behaviour.
                super.onSuccess(from, data);
            }

            @Override
            public void onFailure(Object from, Throwable error) {
                super.onFailure(from, error);
                Log.d("pushupload", "uploadBackToServer fail");
            }
        });
    }
}
