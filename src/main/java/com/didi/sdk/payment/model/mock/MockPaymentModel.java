/*
 * Implements PaymentModelApi without any network access. requestPayment calls onSuccess
 * synchronously, before returning, with errno 0 and an empty PaymentInfo. The other four methods
 * ignore their arguments and never call the callback, so a caller waiting on them receives no
 * result.
 */
package com.didi.sdk.payment.model.mock;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.api.response.CouponListResponse;
import com.didi.sdk.payment.api.response.CreatePayResponse;
import com.didi.sdk.payment.api.response.PayCalcResponse;
import com.didi.sdk.payment.api.response.PayMainResponse;
import com.didi.sdk.payment.api.response.QueryPayResponse;
import com.didi.sdk.payment.model.PaymentModelApi;
import com.didi.sdk.payment.model2.CalculationInfo;
import com.didi.sdk.payment.model2.PayInfo;
import com.didi.sdk.payment.model2.PaymentInfo;

/**
 * 支付相关数据模型定义。
 * <li>调用支付流程中的各个接口, 获取服务器端数据
 */
public class MockPaymentModel extends BaseModel implements PaymentModelApi {

    public MockPaymentModel(Context context) {
        super(context);
    }

    @Override
    public void requestPayment(DidiPayData.Param param, RpcCallback<PayMainResponse> callback) {
        // A null callback makes the call a no-op; the command passed to onSuccess is an empty
        // string.
        if (callback != null) {
            PayMainResponse response = new PayMainResponse();
            response.errno = 0;
            response.errmsg = "成功";
            response.data = new PaymentInfo();
            callback.onSuccess("", response);
        }

    }

    @Override
    public void queryPaymentRecords(DidiPayData.Param param, String paging, RpcCallback<CouponListResponse> callback) {
    }

    @Override
    public void calculateFee(DidiPayData.Param param, CalculationInfo paymentCalcRequest, RpcCallback<PayCalcResponse> callback) {
    }

    @Override
    public void submitPayment(DidiPayData.Param param, PayInfo.PayRequest paymentPayRequest, RpcCallback<CreatePayResponse> callback) {
    }

    @Override
    public void pollPayStatus(DidiPayData.Param param, ResultCallback<QueryPayResponse> callback) {
    }

}
