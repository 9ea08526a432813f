/*
 * Declares the side bar's HTTP calls for the RPC factory. Each method maps to a GET path, sends
 * the parameter map as query parameters, parses the reply with JsonResponseParser and delivers the
 * string to a callback on the main thread.
 */
package com.melnodex.passenger.bussiness.drawer.net.api;

import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.Get;
import com.didi.sdk.parser.JsonResponseParser;

import java.util.HashMap;

/**
 * 侧边栏http请求接口
 */
public interface DrawerApi extends RpcApi {

    /**
     * 侧栏拉取index_menu
     */
    @Path("ycarpassenger/pIndexMenu")
    @Get
    @ResponseParser(JsonResponseParser.class)
    long fetchIndexMenu(@QueryParam("") @RpcParamName("") HashMap<String, Object> params,
                               @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);

    /**
     * Has the same shape as fetchIndexMenu but targets the pGetNotifyInfo path.
     */
    @Path("ycarpassenger/pGetNotifyInfo")
    @Get
    @ResponseParser(JsonResponseParser.class)
    long fetchNotifyInfo(@QueryParam("") @RpcParamName("") HashMap<String, Object> params,
                                @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);

}
