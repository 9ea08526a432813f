/*
 * Sends the arrival page's requests for feedback, fees, payment, cancellation and order details.
 * The constructor builds an ArrivalApi proxy with RpcFactory against the base URL from
 * BaseRequest2. Each method starts from buildCommonParams, adds its own fields and calls one api
 * method. It passes the listener to createCallback together with a new, empty instance of the
 * expected response type.
 */
package com.melnodex.passenger.bussiness.arrival.net.request;

import android.content.Context;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalCommentTag;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalSNSConfig;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalScarDynamicFeeInfo;
import com.melnodex.passenger.bussiness.arrival.api.ArrivalApi;
import com.melnodex.passenger.bussiness.common.model.CarCancelTrip;
import com.melnodex.passenger.bussiness.order.airport.model.FlightOrderInfo;
import com.melnodex.passenger.bussiness.pay.CarPayParams;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

/**
 * The type parameter T is used only by the submitFeedback listener; every other method fixes its
 * own response type.
 */
public class ArrivalRequest<T extends BaseObject> extends BaseRequest2
{
    private ArrivalApi api;

    public ArrivalRequest(Context cxt)
    {
        super(cxt);
        // The proxy is created once per instance and is reused by every call.
        api = new RpcFactory(cxt).create(ArrivalApi.class, apiBaseUrl());
    }

    /**
     * 提交问题反馈
     */
    public void submitFeedback(String type, String oid, int level, String typeText,
            String content, ResponseListener<T> listener)
    {
        HashMap<String, Object> params = this.buildCommonParams();

        params.put("", oid);
        params.put("type", type);
        params.put("level", level);
        params.put("typeTxt", typeText);
        params.put("content", content);
        api.submitComment(params, createCallback(listener, new BaseObject()));
    }

    /**
     * 获取评论标签
     */
    public void fetchCommentTags(String ticket, String uoid, ResponseListener<ArrivalCommentTag> listener)
    {
        HashMap<String, Object> params = this.buildCommonParams();
        params.put("ticket", ticket);
        params.put("", uoid);
        api.getCommentTag(params, createCallback(listener, new ArrivalCommentTag()));
    }

    /**
     * 获取动态费用
     */
    public void fetchDynamicFee(String order, ResponseListener<ArrivalScarDynamicFeeInfo> listener)
    {
        HashMap<String, Object> params = this.buildCommonParams();
        params.put("", order);
        // This uses the same getFeeDetail endpoint as fetchFeeInfo and differs only by adding type
        // "1".
        params.put("type", "1");
        api.getFeeDetail(params, createCallback(listener, new ArrivalScarDynamicFeeInfo()));
    }

    public void requestPayParams(String orderId, String payChannel, ResponseListener<CarPayParams> listener)
    {
        HashMap<String, Object> params = this.buildCommonParams();
        params.put("", orderId);
        params.put("payment_mode", payChannel);
        // wxpay_version is always sent as "7", whatever payChannel is.
        params.put("wxpay_version", "7");
        api.getPayInfo(params, createCallback(listener, new CarPayParams()));
    }

    public void fetchFeeInfo(String oid, ResponseListener<ArrivalScarDynamicFeeInfo> listener)
    {
        HashMap<String, Object> params = this.buildCommonParams();
        params.put("", oid);
        // Sends no type field, unlike fetchDynamicFee.
        api.getFeeDetail(params, createCallback(listener, new ArrivalScarDynamicFeeInfo()));
    }
    /**
     * 取消订单
     */
    public void cancelTrip(String oid, ResponseListener<CarCancelTrip> listener)
    {
        HashMap<String, Object> params = this.buildCommonParams();
        params.put("", oid);
        api.cancelTrip(params, createCallback(listener, new CarCancelTrip()));
    }

    /**
     * 获取泛化配置
     */
    public void fetchSnsConfig(String uoid, ResponseListener<ArrivalSNSConfig> listener)
    {
        HashMap<String, Object> params = this.buildCommonParams();
        params.put("", uoid);
        // flier is fixed at 0, here and in fetchFlightOrder.
        params.put("flier", 0);
        api.getActivityInfo(params, createCallback(listener, new ArrivalSNSConfig()));
    }

    /**
     * 拉取航班信息
     */
    public void fetchFlightOrder(String uoid, ResponseListener<FlightOrderInfo> listener)
    {
        // Sends the same parameter set as fetchSnsConfig and differs only in the endpoint and the
        // response type.
        HashMap<String, Object> params = this.buildCommonParams();
        params.put("", uoid);
        params.put("flier", 0);
        api.getOrderFlight(params, createCallback(listener, new FlightOrderInfo()));
    }

}
