/*
 * Sends reverse-geocoding requests for a start point and a destination to the POI service, and
 * reports the raw string result through a ResultCallback. The three public wrappers differ only in
 * how they supply the access key and extra params. All of them go through queryReverseGeo, which
 * builds the query map, adds the common params and issues the call. It returns a handle pairing
 * the service with the object the call returned.
 */
package com.melnodex.passenger.component.departure.net;

import android.content.Context;

import com.didi.sdk.cache.ResultCallback;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.util.AccKeyHelper;
import com.didi.sdk.parser.ConverterFactory;
import com.didi.sdk.parser.JsonResponseParser;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.HashMap;

public class ReverseGeoApi {

    /**
     * This and queryWithLatLng drop the returned handle and pass no extra params.
     */
    public static void queryWithCoords(final Context context, final String accKey, final int productId,
                                       final double lat, final double lng,
                                       final double destLat, final double destLng, final ResultCallback<String> callback) {
        queryReverseGeo(context, accKey, productId, new LatLng(lat, lng), new LatLng(destLat, destLng), null, callback);
    }

    public static void queryWithLatLng(final Context context, final String accKey, final int productId,
                                       LatLng latLng, LatLng destLatLng, final ResultCallback<String> callback) {
        queryReverseGeo(context, accKey, productId, latLng, destLatLng, null, callback);
    }

    /**
     * 由productId得到accKey后进行逆地址解析，不需要传递accKey
     */
    public static ReverseGeoCall queryByProduct(final Context context, final int productId,
                                                LatLng latLng, LatLng destLatLng, HashMap<String, Object> extraParams, final ResultCallback<String> callback) {
        // The access key is looked up from productId instead of being passed in.
        return queryReverseGeo(context, AccKeyHelper.getAccKey(productId), productId, latLng, destLatLng, extraParams, callback);
    }

    /**
     * 逆地址解析，获取起点的地址信息
     */
    public static ReverseGeoCall queryReverseGeo(final Context context, final String accKey, final int productId,
                                                 LatLng latLng, LatLng destLatLng, HashMap<String, Object> extraParams, final ResultCallback<String> callback) {
        RpcFactory rpcFactory = new RpcFactory(context);
        ReverseGeocodeService request = rpcFactory.create(ReverseGeocodeService.class, RequestParams.getPoiServiceUrl(context));
        HashMap<String, Object> params = new HashMap<String, Object>();
        // latLng and destLatLng must be non-null, because their fields are read directly.
        params.put(RequestParams.LAT, latLng.latitude);
        params.put(RequestParams.LNG, latLng.longitude);
        params.put(RequestParams.DEST_LAT, destLatLng.latitude);
        params.put(RequestParams.DEST_LNG, destLatLng.longitude);
        // The fence flag is always 1 for these requests.
        params.put(RequestParams.IS_FENCE, 1);
        params.put(RequestParams.PRODUCT_ID, productId);
        params.put(RequestParams.ACC_KEY, accKey);
        // On a key clash, extra params overwrite the fixed ones above. addCommonParams then
        // overwrites them for its own keys, except product line, which it keeps when present.
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }
        RequestParams.addCommonParams(params, context);

        // The callback may be null, in which case results are dropped.
        final Object call = request.reverseGeocode(params, new RpcCallback<String>() {
            @Override
            public void onSuccess(Object requestId, String result) {
                super.onSuccess(requestId, result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Object requestId, Throwable error) {
                super.onFailure(requestId, error);
                if (callback != null) {
                    // Every failure reaches the callback as code -1, and the Throwable is not
                    // passed on.
                    callback.onFail(-1);
                }
            }
        });
        return new ReverseGeoCall(request, call);
    }

    /**
     * The path is appended to the URL from getPoiServiceUrl, and callbacks run on the main thread
     * as the CallbackThread annotation requests.
     */
    private static interface ReverseGeocodeService extends RpcApi {
        @Path(value = "/reversegeotop")
        @ResponseParser(value = JsonResponseParser.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object reverseGeocode(@QueryParam(value = "") HashMap<String, Object> params,
                              @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);
    }
}
