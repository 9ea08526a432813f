/*
 * Declares the RPC call that posts a parameter map to the identity path as query parameters. The
 * reply is parsed with the JSON response parser, and the callback is made on the main thread with
 * a string. Unlike the device-info call, it accepts any Map and returns Object.
 */
package com.melnodex.passenger.bussiness.common.service;

import com.didi.sdk.parser.JsonResponseParser;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.Post;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcApi;

import java.util.Map;

public abstract interface IdentityService extends RpcApi {
    @ResponseParser(value = JsonResponseParser.class)
    @Path(value = "ycarpassenger/pIdentityUser")
    @Post
    public abstract Object fetchIdentity(@QueryParam(value = "") Map<String, Object> paramMap, @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> paramRpcCallback);
}
