package com.didi.sdk.pay.cashier.model;

/** Identity check of a bound channel: result 1 verified, 0 refused. */
public class VerifyIdentityResponse {
    public int errno;
    public String errmsg;
    public int result;
}
