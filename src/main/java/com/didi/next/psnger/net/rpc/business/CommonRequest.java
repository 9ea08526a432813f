/*
 * Lazily created singleton that sends the nearby-driver lookup through IBaseCommonRpcService. The
 * base URL is picked once, in the constructor, from NextRequest's debug flag. The request merges
 * the caller's map over createBaseParams and wraps the listener with getRpcCallback.
 */
package com.didi.next.psnger.net.rpc.business;

import android.content.Context;

import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.net.rpc.BaseRequest;
import com.didi.next.psnger.net.rpc.NextRequest;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.net.rpc.RpcFactory;

import java.util.HashMap;
import java.util.Map;

public class CommonRequest extends BaseRequest {

    /**
     * This field is public and not final, but it is read only when the singleton is built.
     */
    public static String BASE_COMMON_URL = "https://nearby.example/";

    private IBaseCommonRpcService iBaseCommonRpcService;

    private static CommonRequest mInstance;

    public CommonRequest(Context context) {
        super(context);
        RpcFactory serviceFactory = new RpcFactory(context);
        if(NextRequest.getDebugMode()) {
            iBaseCommonRpcService = serviceFactory.create(IBaseCommonRpcService.class, NextRequest.getBaseCommonUrlTest());
        } else {
            iBaseCommonRpcService = serviceFactory.create(IBaseCommonRpcService.class, BASE_COMMON_URL);
        }
    }

    public static CommonRequest getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new CommonRequest(context);
        }
        return mInstance;
    }

    public long sendLocationCallNearDrivers(Map map, ResponseListener<NearDrivers> listener) {
        HashMap<String, Object> params = createBaseParams();
        // There is no null check, so a null map makes HashMap.putAll throw a NullPointerException;
        // NextRequest always passes a non-null map.
        params.putAll(map);
        return iBaseCommonRpcService.sendLocationCallNearDrivers(params, getRpcCallback(listener, new NearDrivers()));
    }
}
