/*
 * RPC interface that RpcFactory.create turns into the nearby-driver service used by CommonRequest.
 * Its single method posts the merged parameter map to the driver-location path, with a JSON
 * response parser and the callback delivered on the main thread.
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
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;

import java.util.HashMap;

public interface IBaseCommonRpcService extends RpcApi {

    /**
     * The path is resolved against the nearby-driver base URL chosen in CommonRequest, not against
     * the order service's base URL.
     */
    @Path(value = "gulfstream/realtimeDriverStat/get_driver_loc_json")
    @ResponseParser(value = JsonResponseParser.class)
    @HttpPost2
    long sendLocationCallNearDrivers(@RpcParamName(value = "") @QueryParam(value = "") HashMap<String, Object> params,
                                     @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);

}
