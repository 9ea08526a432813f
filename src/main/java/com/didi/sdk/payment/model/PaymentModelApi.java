package com.didi.sdk.payment.model;

import com.didi.sdk.fastframe.model.BaseModelApi;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.api.response.CouponListResponse;
import com.didi.sdk.payment.api.response.CreatePayResponse;
import com.didi.sdk.payment.api.response.PayCalcResponse;
import com.didi.sdk.payment.api.response.PayMainResponse;
import com.didi.sdk.payment.api.response.QueryPayResponse;
import com.didi.sdk.payment.model2.CalculationInfo;
import com.didi.sdk.payment.model2.PayInfo;

/**
 * 支付相关数据模型定义。
 * <li>调用支付流程中的各个接口
 */
public interface PaymentModelApi extends BaseModelApi {

    /**
     * 发起支付
     */
    public void requestPayment(DidiPayData.Param param, RpcCallback<PayMainResponse> callback);

    /**
     * 调用优惠券列表
     */
    public void queryPaymentRecords(DidiPayData.Param param, String paging, RpcCallback<CouponListResponse> callback);

    /**
     * 计价
     */
    public void calculateFee(DidiPayData.Param param, CalculationInfo paymentCalcRequest, RpcCallback<PayCalcResponse> callback);

    /**
     * 支付
     */
    public void submitPayment(DidiPayData.Param param, PayInfo.PayRequest paymentPayRequest, RpcCallback<CreatePayResponse> callback);

    /**
     * 查询支付结果
     */
    public void pollPayStatus(DidiPayData.Param param, ResultCallback<QueryPayResponse> callback);
}
