/*
 * Asks the push authentication service to authorize a long connection, and starts push once it
 * answers. connPushAuth uses the production host, or the host in sTestUrl in DEBUG and UNDEFINE
 * environments. It builds parameters from the login token, the phone and the common params, and
 * sends them through an AddPushService made by RpcFactory. The reply arrives on the main thread,
 * where success starts push through DPushManager and then notifies the optional Callback.
 */
package com.didi.sdk.push.tencent;

import android.content.Context;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.log.DidiLog;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcMethod;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.RequestInterceptor;
import com.didi.sdk.push.PushCommonParamsUtil;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.tencent.config.TPushConfig;

import java.util.HashMap;

/**
 * 腾讯push  鉴权
 */
public class TPushAuthentication {

    /** The test host of the DEBUG and UNDEFINE environments; the dev-mode user-defined environment sets its own. */
    private static String sTestUrl = "https://common-test.example/rd";

    /**
     * Only later connPushAuth calls see the new host, because each call reads sTestUrl when it
     * starts.
     */
    public static void setTestUrl(String url) {
        sTestUrl = url;
    }

    @Path("/passenger")
    public interface AddPushService extends RpcApi {
        @RpcMethod
        @Path("/addpush")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(ConverterFactory.class)
        void getRecommendPoi(@QueryParam(value = "") HashMap<String, Object> paramMap,
                             @CallbackThread(ThreadType.MAIN) RpcCallback<Result>
                                     callback);
    }
    /**
     * The parsed reply; its result field is only printed, through toString, in the success log.
     */
    class Result {
        @Override
        public String toString() {
            return "Result{" +
                    "result=" + result +
                    '}';
        }

        public int result;

    }

    public interface  Callback{

        void onFailure();
        void onSuccess();

    }
    /**
     * 长连接发起 鉴权服务
     *
     * @param context
     */
    public static void connPushAuth(Context context, final Callback callback) {
        String url = "https://common.example";
        if (TPushConfig.getTPushEnvironment() == TPushConfig.TPushEnvironment.DEBUG
                || TPushConfig.getTPushEnvironment() == TPushConfig.TPushEnvironment.UNDEFINE) {
            url = sTestUrl;
        }
        // Copied into a final local so the anonymous callback below can use it in its log line.
        final String finalAddpushUrl = url;
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("token", LoginFacade.getToken());
        paramsMap.put("phone", TPushPhoneUtils.getPhone());
        PushCommonParamsUtil.addCommonParam(paramsMap, context);;
        RpcFactory rpcFactory = new RpcFactory(context);
        AddPushService addPushService = rpcFactory.create(AddPushService.class, finalAddpushUrl);
        addPushService.getRecommendPoi(paramsMap,new RpcCallback<Result>() {

            @Override
            public void onFailure(Throwable s) {
                // A failed call only notifies the caller; push is not started.
                if (callback!=null)
                    callback.onFailure();

            }
            @Override
            public void onSuccess(Result result) {
                // Any reply that reaches onSuccess starts push before the caller is told, whatever
                // result holds; callback may be null in both branches.
                DidiLog.log("TPush"," Authentication－－－－－－－－－－－－ "+finalAddpushUrl+"data = ["+  result+"]");
                /**** 鉴权成功后启动push*/
                DPushManager.getInstance().startPush();
                if (callback!=null)
                    callback.onSuccess();
            }
        });


    }

}
