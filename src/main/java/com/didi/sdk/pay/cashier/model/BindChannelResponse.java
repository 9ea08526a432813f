package com.didi.sdk.pay.cashier.model;

/** The page (Alipay or WeChat) where the user binds a channel. */
public class BindChannelResponse {
    public int errno;
    public String errmsg;
    public String url;
}
