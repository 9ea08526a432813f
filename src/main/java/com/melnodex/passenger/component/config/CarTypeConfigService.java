/*
 * Declares the RPC contract for fetching one configuration: an HTTP POST to the pGetOneConf path.
 * The parameter map is sent as query parameters, the JSON reply is parsed by JsonResponseParser,
 * and the callback is delivered on a worker thread.
 */
package com.melnodex.passenger.component.config;

import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;
import com.didi.sdk.parser.JsonResponseParser;

import java.util.HashMap;

public interface CarTypeConfigService extends RpcApi {
    @Path("ycarpassenger/pGetOneConf")
    @ResponseParser(JsonResponseParser.class)
    @HttpPost2
    long getOneConfig(@RpcParamName("")@QueryParam("")HashMap<String,Object>param, @CallbackThread(ThreadType.WORKER)RpcCallback<String>callback);
}
