/*
 * RPC interface that RpcFactory.create turns into the order service used by BaseCarHttpRequest.
 * Each method's @Path is resolved against the base URL given to create. Each declares a JSON
 * response parser and a callback delivered on the main thread, and returns a long. Order creation,
 * listing and deletion are sent as POST, while the detail and running-order calls are sent as GET.
 */
package com.didi.next.psnger.net.rpc.business;

import com.didi.sdk.parser.JsonResponseParser;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.HttpGetMethod;
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;

import java.util.HashMap;

public interface IBaseCarHttpRpcService extends RpcApi {

    @Path(value = "passenger/pNewOrder")
    @ResponseParser(value = JsonResponseParser.class)
    @HttpPost2
    long createOrder(@RpcParamName(value = "") HashMap<String, Object> params,
                     @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);

    @Path(value = "passenger/pGetOrderList")
    @ResponseParser(value = JsonResponseParser.class)
    @HttpPost2
    long getHistoryTravel(@RpcParamName(value = "") @QueryParam(value = "") HashMap<String, Object> params,
                          @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);
    @Path(value = "passenger/pDeleteHistoryOrder")
    @ResponseParser(value = JsonResponseParser.class)
    @HttpPost2
    long removeHistoryOrder(@RpcParamName(value = "") @QueryParam(value = "") HashMap<String, Object> params,
                            @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);
    /**
     * Uses GET instead of POST, so the merged map, with oid and versionid, is supplied through the
     * query annotation.
     */
    @Path(value = "passenger/pGetOrderDetail")
    @ResponseParser(value = JsonResponseParser.class)
    @HttpGetMethod
    long getCarOrderDetail(@RpcParamName(value = "") @QueryParam(value = "") HashMap<String, Object> params,
                           @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);


    /**
     * Also a GET, reached from NextRequest.getRunningOrder only when a login token exists.
     */
    @Path(value = "passenger/pGetRunningOrder")
    @ResponseParser(value = JsonResponseParser.class)
    @HttpGetMethod
    long getRunningOrder(@RpcParamName(value = "") @QueryParam(value = "") HashMap<String, Object> params,
                           @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);
}
