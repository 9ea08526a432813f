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
 * Each call here takes one map of request values and an RpcCallback<String>, and returns a long.
 * Every method declares JsonResponseParser as its response parser. Every callback is on
 * ThreadType.MAIN except getEstimatePriceInWorker. Methods differ only in path, HTTP verb
 * annotation and, in two cases, which parameter annotations are present, so a new endpoint should
 * copy those from a method with the same verb and parameter style.
 */
public interface PassengerRpcApi extends RpcApi {

    /**
     * This path sits one level under the pLogCollection path used by logCollection. The two are
     * separate endpoints, so a change to one prefix does not carry over to the other.
     */
    @Path(a = "passenger/pLogCollection/callServicePhone")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long reportCallServicePhone(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetPayInfo")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long getPayInfo(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAgentRemind")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long remindAgent(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pLogCollection")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long logCollection(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pSetWaitFlag")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long setWaitFlag(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pPrePay")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long prePay(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetMapInfo")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getMapInfo(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * The four pAirportShuttle/ calls below, plus getCityCarLevel and checkAtAirport, share this
     * sub-prefix. The other airport calls use flat passenger/pAirport... paths instead.
     */
    @Path(a = "passenger/pAirportShuttle/getCityAirport")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getCityAirport(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportShuttle/getFlightAirport")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getFlightAirport(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportShuttle/getAllCities")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getAllAirportCities(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportShuttle/getOrderFlight")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getAirportOrderFlight(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportAccountHistory")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getAirportAccountHistory(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportInsureStatus")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getAirportInsureStatus(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportInsureSubmit")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long submitAirportInsure(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportShuttle/getCityCarLevel")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getCityCarLevel(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportEnter")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long enterAirport(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportCfg")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getAirportConfig(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportShuttle/checkAtAirport")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long checkAtAirport(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAirportClaimsEnter")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long enterAirportClaims(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Paths are literal strings matched as written. This one spells CarPool with a capital P,
     * while getCarpoolReward below uses Carpool, so keep each spelling as shown.
     */
    @Path(a = "passenger/pGetCarPoolDetail")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getCarPoolDetail(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetCarpoolReward")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getCarpoolReward(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetOrderStatusSpare")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long getOrderStatusSpare(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Sub-path of the pAuthorizedNickname path used by getAuthorizedNickname.
     */
    @Path(a = "passenger/pAuthorizedNickname/update")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long updateAuthorizedNickname(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pAuthorizedNickname")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long getAuthorizedNickname(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pDeleteHistoryOrder")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long deleteHistoryOrder(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * This is the only path outside the passenger/ and ycarpassenger/ prefixes. Moving it under
     * passenger/ with the rest would address a different endpoint.
     */
    @Path(a = "general/shareTrips")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long shareTrips(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetConfig")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getConfig(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pCancelTrip")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long cancelTrip(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetFlag")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getFlag(@RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pNewOrder")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long newOrder(@QueryParam(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Both estimate-price methods use the ycarpassenger/ prefix rather than passenger/.
     */
    @Path(a = "ycarpassenger/pGetEstimatePrice")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getEstimatePrice(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    /**
     * Same path, verb and parser as getEstimatePrice. The only difference is ThreadType.WORKER on
     * the callback, so a caller picks the thread by picking the method. A change to the
     * estimate-price path must be made in both declarations or the two will hit different
     * endpoints.
     */
    @Path(a = "ycarpassenger/pGetEstimatePrice")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getEstimatePriceInWorker(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.WORKER) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pQueryBonusRules")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long queryBonusRules(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetWanliuInfo")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getWanliuInfo(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pDiberHistoryOrder")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long getDiberHistoryOrder(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pUpdateOrderInfo")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long updateOrderInfo(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pFeeDissent")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long submitFeeDissent(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pComment")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long comment(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pComplaint")
    @HttpPost2
    @ResponseParser(a = JsonResponseParser.class)
    long complaint(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pSnsConfig")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getSnsConfig(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetDriverInfo")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getDriverInfo(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetCommentTag")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getCommentTag(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetEnsureCoupon")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getEnsureCoupon(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetFeeDetail")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getFeeDetail(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetPanelConfig")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getPanelConfig(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pFeeObjection")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long submitFeeObjection(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pBanner/getAll")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getAllBanners(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetBookingEstimateInfo")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getBookingEstimateInfo(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetWaitingPageConfig")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getWaitingPageConfig(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetNewOrderPageConfig")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getNewOrderPageConfig(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pUnfinishOrder")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getUnfinishOrder(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pQuestionNaire")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getQuestionNaire(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);

    @Path(a = "passenger/pGetGuideFlag")
    @HttpGet
    @ResponseParser(a = JsonResponseParser.class)
    long getGuideFlag(@QueryParam(a = "") @RpcParamName(a = "") HashMap<String, Object> hashMap, @CallbackThread(a = ThreadType.MAIN) RpcCallback<String> rpcCallback);
}
