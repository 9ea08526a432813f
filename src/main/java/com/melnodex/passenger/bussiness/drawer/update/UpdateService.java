/*
 * Declares the update RPC: a GET to /api/update/index with the parameter map as query parameters,
 * the reply read by JsonResponseParser and the callback delivered on the main thread.
 * UpdateRequester obtains its proxy through RpcFactory.
 */
package com.melnodex.passenger.bussiness.drawer.update;

import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.Get;
import com.didi.sdk.parser.JsonResponseParser;

import java.util.HashMap;

interface UpdateService extends RpcApi {

    @ResponseParser(value = JsonResponseParser.class)
    @Path(value = "/api/update/index")
    @Get
    long requestUpdate(@QueryParam(value = "") HashMap<String, Object> paras,
                        @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);

}
