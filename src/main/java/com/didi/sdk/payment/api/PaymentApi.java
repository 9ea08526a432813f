/*
 * Declares the payment backend's five POST endpoints as an RpcService interface, so callers write
 * no HTTP code of their own. Each method takes the request fields as a string-keyed map and
 * serializes it with RequestSerializer. The reply is parsed by ResponseDeserializer into a typed
 * response and handed to an RpcCallback, which the TargetThread annotation sends to the main
 * thread. Calls return at once and results arrive only through the callback, which is why every
 * method is void.
 */
package com.didi.sdk.payment.api;

import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcService;
import com.didi.sdk.net.rpc.annotation.BodyParameter;
import com.didi.sdk.net.rpc.annotation.Deserialization;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.Post;
import com.didi.sdk.net.rpc.annotation.Serialization;
import com.didi.sdk.net.rpc.annotation.TargetThread;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.payment.api.response.CouponListResponse;
import com.didi.sdk.payment.api.response.CreatePayResponse;
import com.didi.sdk.payment.api.response.PayCalcResponse;
import com.didi.sdk.payment.api.response.PayMainResponse;
import com.didi.sdk.payment.api.response.QueryPayResponse;
import com.didi.sdk.serialization.RequestSerializer;
import com.didi.sdk.serialization.ResponseDeserializer;

import java.util.HashMap;

/**
 * Shared path for all five endpoints; each method adds its own operation path beneath it.
 */
@Path(value = "/ddpay")
public interface PaymentApi extends RpcService {

    /**
     * Every method repeats the same four annotations; a new endpoint must carry all of them to be
     * serialized and parsed the same way.
     */
    @Serialization(RequestSerializer.class)
    @Path(value = "/payMain")
    @Deserialization(ResponseDeserializer.class)
    @Post
    void getPayMain(@BodyParameter("") HashMap<String,Object> params,
                    @TargetThread(ThreadType.MAIN) RpcCallback<PayMainResponse> response);

    @Serialization(RequestSerializer.class)
    @Path(value = "/getAvailableCoupons")
    @Deserialization(ResponseDeserializer.class)
    @Post
    void getAvailableCoupons(@BodyParameter("") HashMap<String,Object> params,
                             @TargetThread(ThreadType.MAIN) RpcCallback<CouponListResponse> response);

    @Serialization(RequestSerializer.class)
    @Path(value = "/payCalc")
    @Deserialization(ResponseDeserializer.class)
    @Post
    void calculatePay(@BodyParameter("") HashMap<String,Object> params,
                      @TargetThread(ThreadType.MAIN) RpcCallback<PayCalcResponse> response);

    @Serialization(RequestSerializer.class)
    @Path(value = "/createPay")
    @Deserialization(ResponseDeserializer.class)
    @Post
    void createPay(@BodyParameter("") HashMap<String,Object> params,
                   @TargetThread(ThreadType.MAIN) RpcCallback<CreatePayResponse> response);

    @Serialization(RequestSerializer.class)
    @Path(value = "/queryPay")
    @Deserialization(ResponseDeserializer.class)
    @Post
    void queryPay(@BodyParameter("") HashMap<String,Object> params,
                  @TargetThread(ThreadType.MAIN) RpcCallback<QueryPayResponse> response);
}
