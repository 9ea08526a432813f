package com.didi.next.psnger.net.rpc;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

/**
 * Base of the next-line requests (orders, nearby drivers). The shared parameters and the
 * result handling are {@link BaseRequest2}'s, under the names these requests call.
 */
public class BaseRequest extends BaseRequest2 {

    public BaseRequest(Context context) {
        super(context);
    }

    /** A new map of the parameters every request carries. */
    protected HashMap<String, Object> createBaseParams() {
        return buildCommonParams();
    }

    /** Parses the body into {@code result} and reports it to the listener. */
    protected <T extends BaseObject> RpcCallback<String> getRpcCallback(ResponseListener<T> listener, T result) {
        return createCallback(listener, result);
    }
}
