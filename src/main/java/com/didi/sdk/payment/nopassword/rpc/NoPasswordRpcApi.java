/*
 * Declares the three password-free endpoints as annotated RPC methods that NoPasswordModel reaches
 * through getService. Each is a POST that sends the whole parameter map via @QueryParam("") and
 * delivers its callback on the main thread. Responses are handled by ConverterFactory and
 * RequestInterceptor, as the annotations name them.
 */
package com.didi.sdk.payment.nopassword.rpc;

import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.POST;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.network.ConverterFactory;
import com.didi.sdk.network.RequestInterceptor;
import com.didi.sdk.payment.nopassword.entity.SignChannelList;
import com.didi.sdk.payment.nopassword.entity.WithholdPollingResult;
import com.didi.sdk.payment.nopassword.entity.WithholdSignInfo;

import java.util.HashMap;

@Path("/web_wallet/passenger")
public  interface NoPasswordRpcApi extends RpcApi {
    /**
     * 免密签约。 <br>
     * 通过此接口从服务器获取签约的跳转URL
     */
    @POST
    @Path("/withholdSign")
    @ResponseFormatterClass(ConverterFactory.class)
    @ResponseParser(RequestInterceptor.class)
    void requestWithholdSign(@QueryParam("") HashMap<String, Object> params, @CallbackThread(ThreadType.MAIN) RpcCallback<WithholdSignInfo> callback);

    /**
     * 轮询查询免密签约结果
     */
    @POST
    @ResponseFormatterClass(ConverterFactory.class)
    @ResponseParser(RequestInterceptor.class)
    @Path("/withholdPollingQuery")
    void queryWithholdPolling(@QueryParam("") HashMap<String, Object> params, @CallbackThread(ThreadType.MAIN) RpcCallback<WithholdPollingResult> callback);

    /**
     * 耐极客渠道列表接口
     */
    @POST
    @ResponseFormatterClass(ConverterFactory.class)
    @ResponseParser(RequestInterceptor.class)
    @Path("/pay/withhold/newbee/channel/list")
    void querySignChannels(@QueryParam("") HashMap<String, Object> params, @CallbackThread(ThreadType.MAIN) RpcCallback<SignChannelList> callback);

}
