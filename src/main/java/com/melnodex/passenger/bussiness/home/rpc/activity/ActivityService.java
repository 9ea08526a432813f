/*
 * Declares the single POST endpoint that BannerRequest uses; RpcFactory builds the implementation
 * against the given base URL, sends the params map as query parameters and hands the JSON body to
 * the callback as a String on the main thread.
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

public interface ActivityService extends RpcApi {
    @HttpPost2
    @Path("activity/get")
    @ResponseParser(JsonResponseParser.class)
    long fetchActivity(@RpcParamName("") @QueryParam("") HashMap<String,Object> params,
                       @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);
}
