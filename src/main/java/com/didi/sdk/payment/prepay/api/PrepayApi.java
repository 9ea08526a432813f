/*
 * Declares the three wallet RPC endpoints the prepay flow uses, all under the /web_wallet/external
 * base path: the prepay detail, creating a card recharge and querying that recharge's outcome.
 * Each is a POST that takes its request parameters as one map. Each reports a typed model through
 * an RpcCallback delivered on the main thread, after RequestInterceptor parses the response and
 * ConverterFactory formats it.
 */
package com.didi.sdk.payment.prepay.api;

import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.RequestInterceptor;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.POST;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.payment.prepay.model.PrepayDetail;
import com.didi.sdk.payment.prepay.model.RechargeQueryResult;
import com.didi.sdk.payment.prepay.model.RechargeResult;

import java.util.HashMap;

@Path("/web_wallet/external")
public interface PrepayApi extends RpcApi {

    /** 获取代付款详情信息 */
    @Path("/payInAdv/detail")
    @POST
    @ResponseParser(RequestInterceptor.class)
    @ResponseFormatterClass(value = ConverterFactory.class)
    void getPrepayDetail(@QueryParam("") HashMap<String, Object> param,
                         @CallbackThread(ThreadType.MAIN) RpcCallback<PrepayDetail> callback);

    /**
     * Creates a recharge order; its RechargeResult carries the order id, the data the payer needs
     * and the polling settings.
     */
    @Path("/card/recharge")
    @POST
    @ResponseParser(RequestInterceptor.class)
    @ResponseFormatterClass(value = ConverterFactory.class)
    void recharge(@QueryParam("") HashMap<String, Object> param,
                  @CallbackThread(ThreadType.MAIN) RpcCallback<RechargeResult> callback);

    /**
     * Called once per polling round after payment, until a final status arrives or the round limit
     * passes.
     */
    @Path("/card/recharge/result/query")
    @POST
    @ResponseParser(RequestInterceptor.class)
    @ResponseFormatterClass(value = ConverterFactory.class)
    void queryRechargeResult(@QueryParam("") HashMap<String, Object> param,
                  @CallbackThread(ThreadType.MAIN) RpcCallback<RechargeQueryResult> callback);
}
