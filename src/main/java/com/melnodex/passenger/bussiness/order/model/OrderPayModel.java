package com.melnodex.passenger.bussiness.order.model;

import java.io.Serializable;

/**
 * Payment data of an order as the pay screens pass it on. WxPayParams are the fields of one WeChat
 * Pay request (the H5 pay command fills them from the page's JSON).
 */
public class OrderPayModel implements Serializable {

    public static class WxPayParams implements Serializable {
        public String appId;
        public String appKey;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timestamp;
        public String packageValue;
        public String sign;
    }
}
