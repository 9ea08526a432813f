/*
 * Sends one reverse-geocoding request for a point to the location service's /reversegeotop path
 * and passes the raw response string to a ResultCallback. requestReverseGeo builds the query map,
 * merges the caller's extra keys, adds the common parameters and hands the map to an RPC service
 * made by RpcFactory. It returns that service together with the object fetch returned.
 */
package com.didi.sdk.lbs.reverse;

import android.content.Context;

import com.didi.sdk.cache.ResultCallback;
import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.JsonResponseParser;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;

import java.util.HashMap;

public class ReverseGeoApi {

    public static RpcResponse requestReverseGeo(Context context, String accKey, int productid,
                                                String sdkMapType, double lat, double lng, double dlat,
                                                double dlng,
                                                HashMap<String, Object> addParams,
                                                final ResultCallback<String> callback) {
        ReverseGeoService service = new RpcFactory(context).create(ReverseGeoService.class, LbsParams
                .getBaseUrl(context));
        HashMap<String, Object> param = new HashMap<>();
        param.put(LbsParams.KEY_LAT, lat);
        param.put(LbsParams.KEY_LNG, lng);
        param.put(LbsParams.KEY_DLAT, dlat);
        param.put(LbsParams.KEY_DLNG, dlng);
        param.put(LbsParams.KEY_IS_FENCE, 1);
        param.put(LbsParams.KEY_PRODUCT_ID, productid);
        param.put(LbsParams.KEY_ACCKEY, accKey);
        param.put(LbsParams.KEY_SDK_MAP_TYPE, sdkMapType);
        // Extra keys are merged after the fixed ones, so they can replace lat, lng or the others.
        // addCommonParams runs last and so overwrites any of its own unconditional keys.
        if (addParams != null && !addParams.isEmpty()) {
            param.putAll(addParams);
        }
        LbsParams.addCommonParams(param, context);

        Object cancel = service.fetch(param, new RpcCallback<String>() {
            @Override
            public void onFailure(Object o, Throwable error) {
                super.onFailure(o, error);
                if (callback != null) {
                    // Every failure is reported as -1, and the Throwable is not passed on.
                    callback.onFail(-1);
                }
            }

            @Override
            public void onSuccess(Object o, String response) {
                super.onSuccess(o, response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
        return new RpcResponse(service, cancel);
    }

    private interface ReverseGeoService extends RpcApi {

        /**
         * The callback-thread annotation asks for replies on the main thread, so both callback
         * methods above run there.
         */
        @ResponseParser(JsonResponseParser.class)
        @Path("/reversegeotop")
        @ResponseFormatterClass(ConverterFactory.class)
        Object fetch(@QueryParam("") HashMap<String, Object> params, @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);
    }
}
