/*
 * Declares the GET request to api/update/index that UpdateRequester issues through RpcFactory. The
 * reply is parsed by JsonResponseParser and handed to the String callback, which is annotated to
 * run on the main thread.
 */
package com.didi.sdk.update;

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

interface UpdateApi extends RpcApi {

    @ResponseParser(value = JsonResponseParser.class)
    @Path(value = "api/update/index")
    @Get
    long checkUpdate(@QueryParam(value = "") HashMap<String, Object> params,
                     @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);
}
