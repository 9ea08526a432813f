/*
 * Declares the two POST endpoints that PopAdRequest can call; RpcFactory builds the implementation
 * against a base URL, the params map goes out as query parameters, and the JSON body reaches the
 * callback as a String on the main thread.
 */
package com.melnodex.passenger.bussiness.home.rpc.activity;

import com.didi.sdk.parser.JsonResponseParser;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;

import java.util.HashMap;

public interface ActivityRuledService extends RpcApi {
    /**
     * Used by PopAdRequest.requestPopAd with a parameter map that already carries its sig field.
     */
    @HttpPost2
    @Path("activity/getRuled")
    @ResponseParser(JsonResponseParser.class)
    long fetchRuledActivity(@RpcParamName("") @QueryParam("") HashMap<String,Object> params,
                            @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);

    /**
     * Same path as ActivityService.fetchActivity; requestPopAdLite calls it without a signature.
     */
    @HttpPost2
    @Path("activity/get")
    @ResponseParser(JsonResponseParser.class)
    long fetchActivity(@RpcParamName("") @QueryParam("") HashMap<String,Object> params,
                       @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);
}
