package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.sign.model.BaseResponse;

/** Recharge result: status 1 paid, 2 ask again, 0/3 not paid. */
public class PayQueryResponse extends BaseResponse {
    public int status;
}
