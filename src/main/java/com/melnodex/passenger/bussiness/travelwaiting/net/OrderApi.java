/*
 * Declares the order endpoints that RpcFactory turns into a working client in OrderHttpManager.
 * Each method sends a parameter map to its path, parses the reply with JsonResponseParser, and
 * delivers the result to the callback on the main thread. cancelOrder and getOrderStatusSpare are
 * posted with HttpPost2 and return a long; the others use HttpRequest and return nothing.
 */
package com.melnodex.passenger.bussiness.travelwaiting.net;

import com.didi.sdk.parser.JsonResponseParser;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;
import com.didi.sdk.net.rpc.http.annotation.HttpRequest;

import java.util.HashMap;

public interface OrderApi extends RpcApi {
    /**
     * 取消订单接口
     */
    @Path("passenger/pCancelOrder")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    public long cancelOrder(@QueryParam("") @RpcParamName("") HashMap<String,Object> bal,
                            @CallbackThread(ThreadType.MAIN)RpcCallback<String> pCancelOrderCallback);
    /**
     * Queries order status with the oid, token, type and isnew parameters built by
     * OrderHttpManager.queryOrderStatus.
     */
    @Path("passenger/pGetOrderStatusSpare")
    @HttpPost2
    @ResponseParser(JsonResponseParser.class)
    public long getOrderStatusSpare(@QueryParam("") @RpcParamName("") HashMap<String,Object> bal,
                                 @CallbackThread(ThreadType.MAIN)RpcCallback<String> pOrderStatusCallback);

    /**
     * 查询、拉取订单详情接口
     */
    @Path("passenger/pGetOrderDetail")
    @HttpRequest
    @ResponseParser(JsonResponseParser.class)
    public long getOrderDetail(@QueryParam("") @RpcParamName("") HashMap<String,Object> bal,
                              @CallbackThread(ThreadType.MAIN)RpcCallback<String> pOrderStatusCallback);


    /**
     * 拉取订单状态接口
     */
    @Path("ycarpassenger/pPullOrderStatus")
    @HttpRequest
    @ResponseParser(JsonResponseParser.class)
    public void pullOrderStatus(@QueryParam("")@RpcParamName("")HashMap<String,Object> params,
                                @CallbackThread(ThreadType.MAIN)RpcCallback<String> callback);


    @Path("ycarpassenger/pGetDriverInfo")  //获取司机的详细信息
    @HttpRequest
    @ResponseParser(JsonResponseParser.class)
    public void getDriverInfo(@QueryParam("") @RpcParamName("")HashMap<String,Object> params,
                              @CallbackThread(ThreadType.MAIN)RpcCallback<String> callback);

    /**
     *   选择司机
     */
    @Path("ycarpassenger/pChooseDriver")
    @HttpRequest
    @ResponseParser(JsonResponseParser.class)
    public void chooseDriver(@QueryParam("")@RpcParamName("")HashMap<String,Object> params,
                             @CallbackThread(ThreadType.MAIN)RpcCallback<String> callback);
}
