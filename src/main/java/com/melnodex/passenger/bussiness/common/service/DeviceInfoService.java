/*
 * Declares the RPC call that posts a parameter map to the device-info path. The map is sent as
 * query parameters and the reply goes through the JSON response parser. The callback then receives
 * the result as a string on the main thread.
 */
package com.melnodex.passenger.bussiness.common.service;

import com.didi.sdk.parser.JsonResponseParser;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.Post;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcApi;

import java.util.HashMap;

public abstract interface DeviceInfoService extends RpcApi {
    @ResponseParser(value = JsonResponseParser.class)
    @Path(value = "passenger/pGetDeviceinfo")
    @Post
    public abstract long fetchDeviceInfo(@RpcParamName(value = "") @QueryParam(value = "") HashMap<String, Object> paramHashMap, @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> paramRpcCallback);
}
