/*
 * Builds and sends the update query and turns the raw reply into ResultCallback calls. checkUpdate
 * creates an RPC proxy for UpdateService at the given base URL, merges common request parameters
 * with update-specific ones and passes an empty UpdateResponse into the callback. The callback
 * parses the reply into that object and reports it as success or failure, followed by onComplete.
 */
package com.melnodex.passenger.bussiness.drawer.update;

import android.content.Context;
import android.os.Build;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.SystemUtil;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

public class UpdateRequester {

    public interface ResultCallback {
        void onSuccess2(BaseObject baseEntity);

        void onFailure2(BaseObject baseEntity);

        void onComplete(BaseObject baseEntity);
    }

    /**
     * The map_type argument is sent under the CITY_ID key, and callers pass the city id. Each call
     * fills its own new UpdateResponse, so concurrent checks do not share state.
     */
    public void checkUpdate(Context context, String baseUrl, String md5, int map_type, final ResultCallback callback) {
        RpcFactory factory = new RpcFactory(context);
        final UpdateService rpcService = factory.newRpcService(UpdateService.class, baseUrl);
        HashMap<String, Object> build = buildParams(md5, map_type);
        UpdateResponse updateResponse = new UpdateResponse();
        rpcService.requestUpdate(build, createCallback(callback, updateResponse));
    }

    private HashMap<String, Object> buildParams(String md5, int map_type) {
        // Starts from the common parameter set, so any key put below replaces a common value of
        // the same name.
        HashMap<String, Object> commonParams = new BaseRequest2(App.getInstance()).buildCommonParams();
        commonParams.put(UpdateParams.APP_TYPE, 1);
        commonParams.put(UpdateParams.VERSION_CODE, SystemUtil.getVersionCode());
        commonParams.put(UpdateParams.PHONE, LoginFacade.getPhone());
        commonParams.put(UpdateParams.MD5, md5);
        commonParams.put("uid", LoginFacade.getUid());
        commonParams.put(UpdateParams.BRAND, Build.BRAND);
        commonParams.put("network_type", SystemUtil.getNetworkType());
        commonParams.put("reqfrom", "ycar");
        commonParams.put(UpdateParams.BIZ_TYPE, "1");
        commonParams.put(UpdateParams.PLATFORM_TYPE, "2");
        commonParams.put(UpdateParams.CITY_ID, map_type);
        return commonParams;
    }

    /**
     * Both paths call exactly one of onSuccess2 or onFailure2 and then onComplete, all with the
     * same object.
     */
    private RpcCallback<String> createCallback(final ResultCallback callback, final BaseObject baseObject) {
        return new RpcCallback<String>() {

            @Override
            public void onSuccess(Object object, String result) {
                super.onSuccess(object, result);
                // Fills the shared object from the reply text; its isAvailable result then decides
                // between success and failure.
                baseObject.parse(result);
                if (callback != null) {
                    if (!baseObject.isAvailable()) {
                        callback.onFailure2(baseObject);
                        callback.onComplete(baseObject);
                    } else {
                        callback.onSuccess2(baseObject);
                        callback.onComplete(baseObject);
                    }
                }

            }

            @Override
            public void onFailure(Object object, Throwable throwable) {
                super.onFailure(object, throwable);
                // Error code -1 marks a request that failed before any reply could be parsed.
                baseObject.setErrorCode(-1);
                baseObject.setThrowable(throwable);
                if (callback != null) {
                    callback.onFailure2(baseObject);
                    callback.onComplete(baseObject);
                }
            }
        };
    }
}
