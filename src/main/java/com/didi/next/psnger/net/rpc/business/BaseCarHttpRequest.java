/*
 * Lazily created singleton that sends the order requests: create, list, delete, detail and running
 * order. The constructor picks the base URL once, from NextRequest's debug flag. Each method
 * starts from createBaseParams, copies the caller's map over it (so caller keys win on a clash)
 * and calls the matching IBaseCarHttpRpcService method. The listener is wrapped with
 * getRpcCallback, and the method returns the long that the RPC call yields.
 */
package com.didi.next.psnger.net.rpc.business;

import android.content.Context;

import com.didi.next.psnger.component.recover.NextRecoverInfo;
import com.didi.next.psnger.model.BaseOrder;
import com.didi.next.psnger.net.rpc.BaseRequest;
import com.didi.next.psnger.net.rpc.NextRequest;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;

import java.util.HashMap;
import java.util.Map;

public class BaseCarHttpRequest extends BaseRequest {

    /**
     * Built on the first getInstance call and kept for the rest of the process; a context passed
     * to any later call is ignored.
     */
    private static BaseCarHttpRequest mInstance;

    public static final String BASE_URL = "https://orders.example/gulfstream/api/v1/";

    private IBaseCarHttpRpcService iBaseCarHttpRpcService;

    public BaseCarHttpRequest(Context context) {
        super(context);
        RpcFactory serviceFactory = new RpcFactory(context);
        // The URL is fixed for the life of this instance, so changing the debug flag or the test
        // URL after creation has no effect here.
        if(NextRequest.getDebugMode()) {
            iBaseCarHttpRpcService = serviceFactory.create(IBaseCarHttpRpcService.class, NextRequest.getBaseUrlTest());
        } else {
            iBaseCarHttpRpcService = serviceFactory.create(IBaseCarHttpRpcService.class, BASE_URL);
        }
    }

    public static BaseCarHttpRequest getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new BaseCarHttpRequest(context);
        }
        return mInstance;
    }

    public <T extends BaseOrder> long createOrder(Map map,ResponseListener<T> listener, T t) {
        HashMap<String, Object> params = createBaseParams();
        if (map != null) {
            params.putAll(map);
        }
        // The caller's t is passed to getRpcCallback together with the listener, so the caller
        // supplies the object type for the result.
        return iBaseCarHttpRpcService.createOrder(params, getRpcCallback(listener, t));
    }

    public <T extends BaseObject> long getHistoryTravel(Map map, ResponseListener<T> listener, T t) {
        HashMap<String, Object> params = createBaseParams();
        if (map != null) {
            params.putAll(map);
        }
        return iBaseCarHttpRpcService.getHistoryTravel(params, getRpcCallback(listener, t));
    }

    public long removeHistoryOrder(Map map, ResponseListener<BaseObject> listener) {
        HashMap<String, Object> params = createBaseParams();
        if (map != null) {
            params.putAll(map);
        }
        // Unlike the generic methods, a fresh BaseObject is supplied here instead of a
        // caller-provided instance.
        return iBaseCarHttpRpcService.removeHistoryOrder(params, getRpcCallback(listener, new BaseObject()));
    }

    public <T extends BaseObject> long getCarOrderDetail(Map map, ResponseListener<T> listener, T t) {
        HashMap<String, Object> params = createBaseParams();
        if (map != null) {
            params.putAll(map);
        }
        return iBaseCarHttpRpcService.getCarOrderDetail(params, getRpcCallback(listener, t));
    }

    /**
     * NextRequest.getRunningOrder passes a null map, so only the base parameters are sent, and a
     * new NextRecoverInfo is given to getRpcCallback.
     */
    public long getRunningOrder(Map map, ResponseListener<NextRecoverInfo> listener) {
        HashMap<String, Object> params = createBaseParams();
        if (map != null) {
            params.putAll(map);
        }
        return iBaseCarHttpRpcService.getRunningOrder(params, getRpcCallback(listener, new NextRecoverInfo()));
    }
}
