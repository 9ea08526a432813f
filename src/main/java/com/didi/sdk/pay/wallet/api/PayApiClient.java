/*
 * Builds and sends the wallet's pay requests through a lazily created singleton that holds an
 * RpcFactory-generated PayService. Each PayService method maps to a POST endpoint under a base URL
 * chosen once, when the singleton is constructed. Each public request method puts the login token
 * and its own arguments into a map and merges in common parameters with
 * ParamsUtil.addCommonParams. It then hands the map to the matching PayService method, whose
 * callback runs on the main thread. init must run with a Context before the first getInstance,
 * since the constructor reads the stored application context to pick the host and build the
 * factory.
 */
package com.didi.sdk.pay.wallet.api;

import android.content.Context;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.net.LoginUrlConfig;
import com.didi.sdk.http.ConverterFactory;
import com.didi.sdk.http.RequestInterceptor;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;
import com.didi.sdk.pay.PayHost;
import com.didi.sdk.pay.cashier.model.BindChannelResponse;
import com.didi.sdk.pay.cashier.model.CardRechargeResponse;
import com.didi.sdk.pay.cashier.model.ChannelListResponse;
import com.didi.sdk.pay.cashier.model.PayChannelModel;
import com.didi.sdk.pay.cashier.model.PayQueryResponse;
import com.didi.sdk.pay.sign.model.SignInfoResponse;
import com.didi.sdk.pay.cashier.model.SignStatusResponse;
import com.didi.sdk.pay.cashier.model.VerifyIdentityResponse;
import com.didi.sdk.util.ParamsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *  Http client.
 */
public class PayApiClient {
    
    /**
     * Static and mutable: the constructor may swap in testBaseUrl in debug mode, then replaces it
     * with what PayHost.baseUrl returns, so after the first getInstance it holds the resolved
     * host.
     */
    public static String baseUrl = "https://payments.example/web_wallet/";
    public static String testBaseUrl = "http://203.0.113.10:9050/web_wallet/";
    private static PayApiClient instance;
    /**
     * Shared by the constructor and by every request's addCommonParams call.
     */
    private static Context appContext = null;
    private final RpcFactory rpcFactory;
    private final PayService payService;

    /**
     * Request parameter keys; PARAM_CHANNEL_ID and PARAM_CHANNEL_KEY are the same key, channel_id.
     */
    public static final String PARAM_CARD_TYPE = "card_type";// 卡类型
    public static final String PARAM_AMOUNT = "amount";// 充值金额
    public static final String PARAM_CHANNEL_ID = "channel_id";// 支付渠道id
    public static final String PARAM_CARD_RECHARGE_SOURCE = "card_recharge_source";// 充值来源

    public static final String PARAM_POLLING_COUNT = "polling_count";// 轮询次数
    public static final String PARAM_ORDER_ID = "order_id";// 订单id
    public static final String PARAM_CHANNEL_KEY = "channel_id";// 支付渠道id

    public static final String PARAM_PRODUCT_LINE = "product_line";// 产品线
    public static final String PARAM_OP_TYPE = "op_type";// 凭据类型
    public static final String PARAM_OPEN_ID = "open_id";
    public static final String PARAM_AUTH_CODE = "auth_code";
    public static final String PARAM_OPEN_KEY = "open_key";
    /**
     * These codes select which credential key verifyIdentity adds: 1 open_id, 2 auth_code, 3
     * open_key.
     */
    public static final int OP_TYPE_OPEN_ID = 1;// 凭据类型(openId)
    public static final int OP_TYPE_AUTH_CODE = 2;// 凭据类型(authCode)
    public static final int OP_TYPE_OPEN_KEY = 3;// 凭据类型(openKey)

    public static void init(Context context) {
        // Keeping the application context avoids holding the caller's Activity. A later call
        // changes the context used by addCommonParams on each request, but the host and RpcFactory
        // keep the one read at construction.
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls build a single instance; that first construction
     * fixes the host for the life of the process.
     */
    public static synchronized PayApiClient getInstance() {
        if (instance == null) {
            instance = new PayApiClient();
        }
        return instance;
    }

    private PayApiClient() {
        // The debug host is chosen first, and PayHost.baseUrl then gets the final say over which
        // URL is used.
        if (LoginUrlConfig.isDebugMode()) {
            baseUrl = testBaseUrl;
        }
        baseUrl = PayHost.baseUrl(appContext, baseUrl);
        rpcFactory = new RpcFactory(appContext);
        // The generated PayService is bound to the resolved baseUrl here and never rebuilt.
        payService = rpcFactory.create(PayService.class, baseUrl);
    }

    /**
     * Sends only the token plus the common parameters.
     */
    public void queryChannels(RpcCallback<ChannelListResponse> rpcCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", LoginFacade.getToken());
        HashMap<String, Object> finalParams = ParamsUtil.addCommonParams(params, appContext);
        payService.queryChannelList(finalParams, rpcCallback);
    }

    /**
     * productId is sent under channel_id, not product_line; CashierPresenter passes its
     * TYPE_OPEN_ID or TYPE_AUTH_CODE here.
     */
    public void bindChannel(int productId, RpcCallback<BindChannelResponse> rpcCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", LoginFacade.getToken());
        params.put(PARAM_CHANNEL_ID, String.valueOf(productId));
        HashMap<String, Object> finalParams = ParamsUtil.addCommonParams(params, appContext);
        payService.bindChannel(finalParams, rpcCallback);
    }

    /**
     * All values are sent as strings. For example, channelId 128, pdLine 100, opType 2 and opStr
     * "xyz" yield channel_id "128", product_line "100", op_type "2" and auth_code "xyz". An opType
     * outside 1 to 3 sends op_type alone with no credential key.
     */
    public void verifyIdentity(int channelId, int pdLine, int opType, String opStr,
                               RpcCallback<VerifyIdentityResponse> rpcCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", LoginFacade.getToken());
        params.put(PARAM_CHANNEL_ID, String.valueOf(channelId));
        params.put(PARAM_PRODUCT_LINE, String.valueOf(pdLine));
        params.put(PARAM_OP_TYPE, String.valueOf(opType));
        switch (opType) {
            case OP_TYPE_OPEN_ID:
                params.put(PARAM_OPEN_ID, opStr);
                break;
            case OP_TYPE_AUTH_CODE:
                params.put(PARAM_AUTH_CODE, opStr);
                break;
            case OP_TYPE_OPEN_KEY:
                params.put(PARAM_OPEN_KEY, opStr);
                break;
        }
        HashMap<String, Object> finalParams = ParamsUtil.addCommonParams(params, appContext);
        payService.verifyIdentity(finalParams, rpcCallback);
    }

    /**
     * queryWithholdChannels, querySignInfo and queryRechargeChannels share one shape, the token
     * plus productId under product_line, and differ only in endpoint and response type.
     */
    public void queryWithholdChannels(int productId, RpcCallback<SignStatusResponse> rpcCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", LoginFacade.getToken());
        params.put(PARAM_PRODUCT_LINE, String.valueOf(productId));
        HashMap<String, Object> finalParams = ParamsUtil.addCommonParams(params, appContext);
        payService.queryWithholdChannels(finalParams, rpcCallback);
    }

    public void querySignInfo(int productId, RpcCallback<SignInfoResponse> rpcCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", LoginFacade.getToken());
        params.put(PARAM_PRODUCT_LINE, String.valueOf(productId));
        HashMap<String, Object> finalParams = ParamsUtil.addCommonParams(params, appContext);
        payService.querySignInfo(finalParams, rpcCallback);
    }

    public void queryRechargeChannels(int productId, RpcCallback<PayChannelModel> rpcCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", LoginFacade.getToken());
        params.put(PARAM_PRODUCT_LINE, String.valueOf(productId));
        HashMap<String, Object> finalParams = ParamsUtil.addCommonParams(params, appContext);
        payService.queryRechargeChannels(finalParams, rpcCallback);
    }

    /**
     * cardId goes under card_type and channleId under channel_id. card_recharge_source is always
     * 2, put as a boxed Integer while the other values are strings.
     */
    public void rechargeByCard(int cardId, int amount, int channleId,
                               RpcCallback<CardRechargeResponse> rpcCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", LoginFacade.getToken());
        params.put(PARAM_CARD_TYPE, String.valueOf(cardId));
        params.put(PARAM_AMOUNT, String.valueOf(amount));
        params.put(PARAM_CHANNEL_KEY, String.valueOf(channleId));
        params.put(PARAM_CARD_RECHARGE_SOURCE, 2);
        HashMap<String, Object> finalParams = ParamsUtil.addCommonParams(params, appContext);
        payService.rechargeByCard(finalParams, rpcCallback);
    }

    /**
     * pollCount is put as a string but channleId as a boxed Integer, so the two are handed to the
     * RPC layer in different forms.
     */
    public void queryRechargeResult(String orderId, int pollCount, int channleId,
            RpcCallback<PayQueryResponse> rpcCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", LoginFacade.getToken());
        params.put(PARAM_POLLING_COUNT, String.valueOf(pollCount));
        params.put(PARAM_ORDER_ID, orderId);
        params.put(PARAM_CHANNEL_KEY, channleId);
        HashMap<String, Object> finalParams = ParamsUtil.addCommonParams(params, appContext);
        payService.queryRechargeResult(finalParams, rpcCallback);
    }

    public interface PayService extends RpcApi {

        @ResponseParser(RequestInterceptor.class)
        @HttpPost2
        @ResponseFormatterClass(ConverterFactory.class)
        @Path("passenger/pay/channel/list")
        Object queryChannelList(@QueryParam("") Map<String, Object> params, @CallbackThread(ThreadType.MAIN)
        RpcCallback<ChannelListResponse> rpcCallback);

        @ResponseParser(RequestInterceptor.class)
        @HttpPost2
        @ResponseFormatterClass(ConverterFactory.class)
        @Path("passenger/pay/channel/bind")
        Object bindChannel(@QueryParam("") Map<String, Object> params, @CallbackThread(ThreadType.MAIN)
        RpcCallback<BindChannelResponse> rpcCallback);

        @ResponseParser(RequestInterceptor.class)
        @HttpPost2
        @ResponseFormatterClass(ConverterFactory.class)
        @Path("passenger/pay/channel/identity/verify")
        Object verifyIdentity(@QueryParam("") Map<String, Object> params, @CallbackThread(ThreadType.MAIN)
        RpcCallback<VerifyIdentityResponse> rpcCallback);

        @ResponseParser(RequestInterceptor.class)
        @HttpPost2
        @ResponseFormatterClass(ConverterFactory.class)
        @Path("passenger/pay/withhold/channel/list")
        Object queryWithholdChannels(@QueryParam("") Map<String, Object> params,
                @CallbackThread(ThreadType.MAIN) RpcCallback<SignStatusResponse> rpcCallback);

        @ResponseParser(RequestInterceptor.class)
        @HttpPost2
        @ResponseFormatterClass(ConverterFactory.class)
        @Path("passenger/pay/withhold/sign/info")
        Object querySignInfo(@QueryParam("") Map<String, Object> params,
                @CallbackThread(ThreadType.MAIN) RpcCallback<SignInfoResponse> rpcCallback);

        /**
         * The recharge endpoints sit under passenger/recharge and external/card rather than
         * passenger/pay, though they share the same base URL.
         */
        @ResponseParser(RequestInterceptor.class)
        @HttpPost2
        @ResponseFormatterClass(ConverterFactory.class)
        @Path("passenger/recharge/channel/list")
        Object queryRechargeChannels(@QueryParam("") Map<String, Object> params,
                @CallbackThread(ThreadType.MAIN) RpcCallback<PayChannelModel> rpcCallback);

        @ResponseParser(RequestInterceptor.class)
        @HttpPost2
        @ResponseFormatterClass(ConverterFactory.class)
        @Path("external/card/recharge")
        Object rechargeByCard(@QueryParam("") Map<String, Object> params, @CallbackThread(ThreadType.MAIN)
        RpcCallback<CardRechargeResponse> rpcCallback);

        @ResponseParser(RequestInterceptor.class)
        @HttpPost2
        @ResponseFormatterClass(ConverterFactory.class)
        @Path("external/card/recharge/result/query")
        Object queryRechargeResult(@QueryParam("") Map<String, Object> params, @CallbackThread(ThreadType.MAIN)
        RpcCallback<PayQueryResponse> rpcCallback);

    }
}
