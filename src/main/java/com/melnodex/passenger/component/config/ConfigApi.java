/*
 * Declares the RPC interface for two HTTP GET endpoints by path. The annotations tell the RPC
 * layer to send the params map as query parameters, parse the body with a JSON response parser and
 * deliver the callback on the main thread. Each method returns a long from the RPC layer.
 */
package com.melnodex.passenger.component.config;

import com.didi.sdk.parser.JsonResponseParser;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.HttpGet;

import java.util.HashMap;

public interface ConfigApi extends RpcApi {
    @Path("ycarpassenger/pGetYcarConfig")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    public long fetchAppConfig(@RpcParamName("") @QueryParam("") HashMap<String, Object> params,
                               @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);

    @Path("passenger/pGetMenuCfg")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    public long fetchCarTypeMenu(@RpcParamName("") @QueryParam("") HashMap<String, Object> params,
                                 @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);
}
