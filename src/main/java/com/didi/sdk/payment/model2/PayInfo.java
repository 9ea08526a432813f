/*
 * Pay object returned by the price calculation: the display text, the cost of the chosen method
 * and the PayRequest sent to pay. PayRequest is serialized with Gson, so its field names are the
 * JSON keys. withDefaults overwrites the sponsor type, client type and device number, and
 * PaymentInfo.getPay calls it on every call.
 */
package com.didi.sdk.payment.model2;

import com.didi.sdk.fastframe.util.DeviceUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PayInfo implements Serializable {

    /** 展示已选支付方式文本 */
    public String payText;

    public PayRequest pay;

    /** 已选支付方式支付成本 */
    public long cost;

    public static class PayRequest implements Serializable {

        /** 注意，变量名字不可随意更改，与服务端对应 */
        public String remark;

        /**
         * Because of the wildcard value type, entries can be read as Object, but only null can be
         * put in through this reference.
         */
        public HashMap<String, ?> extraValueMap;

        public ArrayList<Object> payDetailList;

        public int clientType;

        public int sponsorType;

        public String deviceNo;

        private static final int CLIENT_TYPE_DEFAULT = 2;
        private static final int SPONSOR_TYPE_DEFAULT = 0;

        /**
         * 设置默认值
         */
        public PayRequest withDefaults() {
            this.sponsorType = SPONSOR_TYPE_DEFAULT;
            this.clientType = CLIENT_TYPE_DEFAULT;
            // Reads the static device number when withDefaults is called, so the request carries
            // whatever DeviceUtil holds at that moment.
            this.deviceNo = DeviceUtil.DEVICE_NO;
            return this;
        }

        @Override
        public String toString() {
            return "Pay{" +
                    "remark='" + remark + '\'' +
                    ", extraValueMap=" + extraValueMap +
                    ", payDetailInfoList=" + payDetailList +
                    ", clientType=" + clientType +
                    ", sponsorType=" + sponsorType +
                    ", deviceNo='" + deviceNo + '\'' +
                    '}';
        }

        public String toJsonString() {
            return new Gson().toJson(this);
        }
    }

    @Override
    public String toString() {
        return "PayInfo{" +
                "payText='" + payText + '\'' +
                ", pay=" + pay +
                ", cost=" + cost +
                '}';
    }
}
