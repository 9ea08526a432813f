/*
 * Sends one update-check request and turns the raw reply into RequestCallback events.
 * requestUpdate builds the query map and creates an UpdateApi proxy for the given base URL. It
 * passes a wrapped RpcCallback that parses the body into a fresh UpdateResponse. The wrapper then
 * calls onAvailable or onNotAvailable, followed on both paths by onComplete.
 */
package com.didi.sdk.update;

import android.content.Context;
import android.os.Build;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;

public class UpdateRequester {

    /**
     * A new UpdateResponse is made for each request and shared with the wrapper, which fills it in
     * whichever way the call ends.
     */
    public void requestUpdate(Context context, String baseUrl, String md5, int cityId, final RequestCallback callback) {
        UpdateResponse response = new UpdateResponse();
        RpcFactory rpc = new RpcFactory(context);
        rpc.create(UpdateApi.class, baseUrl)
                .checkUpdate(buildParams(md5, cityId),
                        wrapCallback(callback, response));
    }

    private HashMap<String, Object> buildParams(String md5, int cityId) {
        HashMap<String, Object> params = new HashMap<>();
        // apptype is always sent as 1, and the md5 may be an empty string when the APK could not
        // be hashed.
        params.put(UpdateParams.APP_TYPE, 1);
        params.put(UpdateParams.APP_VERSION, SystemUtil.getVersionName());
        params.put(UpdateParams.CHANNEL, SystemUtil.getChannelId());
        params.put(UpdateParams.OS, Build.VERSION.RELEASE);
        params.put(UpdateParams.MD5, md5);
        params.put(UpdateParams.PHONE, LoginFacade.getPhone());
        params.put(UpdateParams.VERSION_CODE, SystemUtil.getVersionCode());
        params.put(UpdateParams.IMEI, SystemUtil.getIMEI());
        params.put(UpdateParams.BRAND, Build.BRAND);
        params.put(UpdateParams.MODEL, Build.MODEL);
        params.put(UpdateParams.NETWORK_TYPE, SystemUtil.getNetworkType());
        params.put(UpdateParams.CITY_ID, cityId);
        return params;
    }

    private RpcCallback<String> wrapCallback(final RequestCallback callback, final BaseObject response) {
        return new RpcCallback<String>() {
            @Override
            public void onSuccess(Object tag, String responseStr) {
                super.onSuccess(tag, responseStr);
                response.parse(responseStr);
                if (callback != null) {
                    // isAvailable, inherited from BaseObject, decides the branch after parsing;
                    // onComplete follows on both paths.
                    if (!response.isAvailable()) {
                        callback.onNotAvailable(response);
                        callback.onComplete(response);
                    } else {
                        callback.onAvailable(response);
                        callback.onComplete(response);
                    }
                }
            }

            @Override
            public void onFailure(Object tag, Throwable throwable) {
                super.onFailure(tag, throwable);
                // Marks a transport failure with error code -1 and keeps the throwable on the
                // response before reporting it as not available.
                response.setErrorCode(-1);
                response.setThrowable(throwable);
                if (callback != null) {
                    callback.onNotAvailable(response);
                    callback.onComplete(response);
                }
            }
        };
    }

    /**
     * Each wrapper call delivers one of onAvailable or onNotAvailable, then onComplete with the
     * same response object.
     */
    public interface RequestCallback {

        void onComplete(BaseObject response);

        void onNotAvailable(BaseObject response);

        void onAvailable(BaseObject response);
    }
}
