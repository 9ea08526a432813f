/*
 * Builds the request parameter map for each prepay endpoint and sends it through a PrepayApi proxy
 * from the base model, using the base URL from PayHost. Every call sends the param's token. Each
 * method does nothing when param is null, so its callback is never invoked then.
 */
package com.didi.sdk.payment.prepay.service;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.pay.PayHost;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.api.PrepayApi;
import com.didi.sdk.payment.prepay.model.PrepayDetail;
import com.didi.sdk.payment.prepay.model.RechargeQueryResult;
import com.didi.sdk.payment.prepay.model.RechargeResult;
import com.didi.sdk.util.SystemUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class PrepayServiceImpl extends BaseModel implements PrepayService {

    // 充值来源
    private final int cardRechargeSource=300;

    public PrepayServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void fetchPrepayDetail(DidiPrepayData.Param param, Context context,
                                  RpcCallback<PrepayDetail> callback) {
        if (param != null) {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("token", param.token);
            // For the detail request, card_type and appversion travel as one JSON string under the
            // params key, while recharge sends them as top-level entries.
            JsonObject params = new JsonObject();
            params.addProperty("card_type", param.cardType);
            params.addProperty("appversion", SystemUtil.getVersionName(context));
            paramsMap.put("params", params.toString());
            // getRpcService is asked for a proxy on each call; PayHost.baseUrl gets the context
            // and a default host.
            getRpcService(PrepayApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).
                    getPrepayDetail(paramsMap, callback);
        }
    }

    @Override
    public void recharge(DidiPrepayData.Param param, int channel, Context context, RpcCallback<RechargeResult> callback) {
        if (param != null) {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("token", param.token);
            paramsMap.put("card_type", param.cardType);
            // Amount in hundredths. For example, sum 12.5 sends 1250, rounded to the nearest
            // hundredth.
            paramsMap.put("amount", Math.round(param.sum * 100));
            // When sent from the screen this is one of the two channel ids that get a row there.
            paramsMap.put("channel_id", channel);
            paramsMap.put("appversion", SystemUtil.getVersionName(context));
            // The same fixed source value goes with every recharge.
            paramsMap.put("card_recharge_source", cardRechargeSource);

            getRpcService(PrepayApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).recharge(paramsMap, callback);
        }
    }

    @Override
    public void queryRechargeResult(DidiPrepayData.Param param, String orderId,
                                    int channel, int pollingTimes, RpcCallback<RechargeQueryResult> callback) {
        if (param != null) {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("token", param.token);
            paramsMap.put("order_id", orderId);
            paramsMap.put("channel_id", channel);
            // The round number, starting at 1 from the presenter.
            paramsMap.put("polling_count", pollingTimes);

            getRpcService(PrepayApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).queryRechargeResult(paramsMap, callback);

        }
    }
}
