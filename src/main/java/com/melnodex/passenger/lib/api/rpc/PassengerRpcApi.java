/*
 * Declares passenger-side backend endpoints as methods of an interface extending the SDK's RpcApi,
 * so the requests are carried out by the implementation that SDK supplies for it. Each method
 * binds one relative path and one HTTP verb annotation, either HttpGet or HttpPost2, and names
 * JsonResponseParser as its response parser. Callers put the request fields in a HashMap and
 * receive the reply through an RpcCallback typed on String, on the thread that CallbackThread
 * fixes for that method. The methods share no state, the interface imposes no call order, and each
 * call returns a long produced by the SDK.
 */
package com.melnodex.passenger.lib.api.rpc;

import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.HttpGet;
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;
import com.didi.sdk.parser.JsonResponseParser;

import java.util.HashMap;

/**
 * The path strings are the only link to the server routes and the compiler does not check them, so
 * a mistyped route only shows up when the request runs. Parameter maps are declared as HashMap,
 * not Map, so callers must pass a HashMap instance.
 */
public interface PassengerRpcApi extends RpcApi {

    /**
     * Shares the pLogCollection prefix with logCollection below but appends callServicePhone, so
     * the two are distinct routes even though their declarations otherwise match.
     */
    @Path("passenger/pLogCollection/callServicePhone")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long reportCallServicePhone(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * getPayInfo and prePay below are both declared with HttpPost2; the verb annotation must match
     * what the server route accepts, so it cannot be swapped independently of the path.
     */
    @Path("passenger/pGetPayInfo")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long getPayInfo(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAgentRemind")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long remindAgent(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pLogCollection")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long logCollection(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pSetWaitFlag")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long setWaitFlag(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pPrePay")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long prePay(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetMapInfo")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getMapInfo(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The pAirportShuttle methods (getCityAirport, getFlightAirport, getAllAirportCities,
     * getAirportOrderFlight, getCityCarLevel, checkAtAirport) sit under one sub-path. The other
     * airport methods such as getAirportConfig use flat passenger/pAirport paths, so moving a
     * method between the two groups changes its route.
     */
    @Path("passenger/pAirportShuttle/getCityAirport")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getCityAirport(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAirportShuttle/getFlightAirport")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getFlightAirport(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The method name says AirportCities but the route ends in getAllCities; only the path string
     * decides which endpoint is called.
     */
    @Path("passenger/pAirportShuttle/getAllCities")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getAllAirportCities(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAirportShuttle/getOrderFlight")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getAirportOrderFlight(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The account-history, insure-status and insure-submit routes all sit directly under
     * passenger/, not under the pAirportShuttle sub-path used by the shuttle lookups.
     */
    @Path("passenger/pAirportAccountHistory")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getAirportAccountHistory(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAirportInsureStatus")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getAirportInsureStatus(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAirportInsureSubmit")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long submitAirportInsure(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAirportShuttle/getCityCarLevel")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getCityCarLevel(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAirportEnter")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long enterAirport(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAirportCfg")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getAirportConfig(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAirportShuttle/checkAtAirport")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long checkAtAirport(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAirportClaimsEnter")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long enterAirportClaims(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The detail route spells CarPool and the reward route spells Carpool, so each must be copied
     * exactly as written when reused.
     */
    @Path("passenger/pGetCarPoolDetail")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getCarPoolDetail(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetCarpoolReward")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getCarpoolReward(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetOrderStatusSpare")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long getOrderStatusSpare(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The nickname update and read methods share the pAuthorizedNickname prefix and both use
     * HttpPost2; only the /update suffix separates the write route from the read route.
     */
    @Path("passenger/pAuthorizedNickname/update")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long updateAuthorizedNickname(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pAuthorizedNickname")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long getAuthorizedNickname(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Declared with HttpPost2 like the other order-changing calls such as cancelTrip, while most
     * reads in this interface use HttpGet.
     */
    @Path("passenger/pDeleteHistoryOrder")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long deleteHistoryOrder(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The only route starting with general/ rather than passenger/; the estimate-price pair below
     * starts with ycarpassenger/. The prefix lives inside each path string, so editing the
     * passenger/ prefix elsewhere would not reach these.
     */
    @Path("general/shareTrips")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long shareTrips(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetConfig")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getConfig(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pCancelTrip")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long cancelTrip(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Its map carries RpcParamName but no QueryParam, the only method declared that way. Copying
     * this signature for a new endpoint therefore would not reproduce the annotation pair used by
     * its neighbours.
     */
    @Path("passenger/pGetFlag")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getFlag(@RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The reverse of getFlag: the map has QueryParam but no RpcParamName, and no other method in
     * the interface is declared this way.
     */
    @Path("passenger/pNewOrder")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long newOrder(@QueryParam("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Shares its route, verb, parser and map annotations with getEstimatePriceInWorker. Only the
     * callback thread differs: here it is ThreadType.MAIN, matching every other method except that
     * one.
     */
    @Path("ycarpassenger/pGetEstimatePrice")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getEstimatePrice(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Sends the same request as getEstimatePrice but delivers the callback on ThreadType.WORKER.
     * Handlers passed here therefore must not assume they run on the main thread, unlike the
     * handlers for every other method.
     */
    @Path("ycarpassenger/pGetEstimatePrice")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getEstimatePriceInWorker(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.WORKER) RpcCallback<String> rpcCallback);

    @Path("passenger/pQueryBonusRules")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long queryBonusRules(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetWanliuInfo")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getWanliuInfo(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pDiberHistoryOrder")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long getDiberHistoryOrder(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pUpdateOrderInfo")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long updateOrderInfo(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * submitFeeDissent and submitFeeObjection below are declared identically apart from their
     * routes, pFeeDissent and pFeeObjection, so the caller's choice of method alone selects the
     * endpoint.
     */
    @Path("passenger/pFeeDissent")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long submitFeeDissent(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * comment and complaint both use HttpPost2 and differ only in path, so mixing them up would
     * send data to the wrong route without any compile-time error.
     */
    @Path("passenger/pComment")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long comment(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pComplaint")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    long complaint(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Like getConfig, getPanelConfig and the page-config methods below, this is a separate GET
     * route. Each reply arrives as a String through its own callback, so callers decode the fields
     * for that route themselves.
     */
    @Path("passenger/pSnsConfig")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getSnsConfig(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetDriverInfo")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getDriverInfo(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetCommentTag")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getCommentTag(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetEnsureCoupon")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getEnsureCoupon(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * getFeeDetail is a read on its own route, separate from the fee dissent and objection
     * submissions above.
     */
    @Path("passenger/pGetFeeDetail")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getFeeDetail(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetPanelConfig")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getPanelConfig(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pFeeObjection")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long submitFeeObjection(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pBanner/getAll")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getAllBanners(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Unlike the ycarpassenger/ estimate-price pair, this booking estimate route stays under
     * passenger/ and delivers on the main thread.
     */
    @Path("passenger/pGetBookingEstimateInfo")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getBookingEstimateInfo(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The waiting-page and new-order-page configs are fetched from two separate routes, so a
     * caller needing both must issue two calls and handle two callbacks.
     */
    @Path("passenger/pGetWaitingPageConfig")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getWaitingPageConfig(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pGetNewOrderPageConfig")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getNewOrderPageConfig(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Called through HttpGet with the usual map and main-thread callback; any filtering of
     * unfinished orders depends only on what the caller puts in the map.
     */
    @Path("passenger/pUnfinishOrder")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getUnfinishOrder(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path("passenger/pQuestionNaire")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getQuestionNaire(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The last endpoint follows the common pattern of HttpGet, JsonResponseParser, the QueryParam
     * and RpcParamName map pair, and a main-thread callback.
     */
    @Path("passenger/pGetGuideFlag")
    @HttpGet
    @ResponseParser(JsonResponseParser.class)
    long getGuideFlag(@QueryParam("") @RpcParamName("") HashMap<String, Object> hashMap, @CallbackThread(ThreadType.MAIN) RpcCallback<String> rpcCallback);
}
