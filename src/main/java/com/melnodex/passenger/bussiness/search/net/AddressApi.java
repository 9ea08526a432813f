/*
 * Declares the RPC endpoints for address search, nearby and recommended addresses, the city list
 * and address history. Each method binds a server path, takes its query parameters as one map,
 * parses the reply with JsonResponseParser and delivers a String to its callback on the main
 * thread. AddressRequestSender gets instances from RpcFactory and fills the parameter maps.
 */
package com.melnodex.passenger.bussiness.search.net;

import com.didi.sdk.parser.JsonResponseParser;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface AddressApi extends RpcApi {

    /**
     * Sends the typed query and the city under the key "cityid" to get address suggestions.
     */
    @ResponseParser(value = JsonResponseParser.class)
    @Path(value = "/poiservice/suggestion")
    Object getSuggestions(@QueryParam(value = "") HashMap<String,Object> params, @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);


    /**
     * Lists addresses near a point; the caller puts that point in the lat and lng keys.
     */
    @Path(value="/poiservice/reversegeolist")
    @ResponseParser(value= JsonResponseParser.class)
    Object getReverseGeoList(@QueryParam(value="")HashMap<String,Object>params,@CallbackThread(value= ThreadType.MAIN) RpcCallback<String> callback);


    @Path(value = "/poiservice/addrrecommend")
    @ResponseParser(value= JsonResponseParser.class)
    Object getRecommendAddresses(@QueryParam(value = "") HashMap<String, Object> params, @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);

    /**
     * Only this endpoint is called through the proxy that AddressRequestSender binds to its second
     * host.
     */
    @Path(value = "/api/getcities")
    @ResponseParser(value = JsonResponseParser.class)
    Object getCities(@QueryParam(value = "") HashMap<String, Object> params, @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);

    /**
     * The reply is delivered as a plain BaseObject, so only success or failure matters to callers.
     */
    @Path(value = "/poiservice/sendaddresshistory")
    @ResponseParser(value = JsonResponseParser.class)
    Object sendAddressHistory(@QueryParam(value = "") HashMap<String, Object> params, @CallbackThread(value = ThreadType.MAIN) RpcCallback<String> callback);


}
