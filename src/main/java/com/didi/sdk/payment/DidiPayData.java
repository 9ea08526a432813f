/*
 * Input and output of the pay flow. Param is put in the launch intent under PAY_PARAM_KEY, and
 * Result holds a code and a message keyed by PAY_RESULT_KEY. The strategy and locator are
 * Serializable interfaces so their implementations can travel inside Param.
 */
package com.didi.sdk.payment;

import java.io.Serializable;

public class DidiPayData {

    public static final String PAY_PARAM_KEY = "payParam";
    public static final String PAY_RESULT_KEY = "payResult";

    public static class Param implements Serializable {
        public String token;
        public PaymentStrategy paymentStrategy;
        public String order;
        public String deviceId;
        public Locator locator;
    }

    public static class Result implements Serializable {
        public static final int CODE_UNKNOWN = -1;
        public static final int CODE_SUCCESS = 0;
        public static final int CODE_CANCEL = 1;
        public static final int CODE_FAILED = 2;

        /**
         * Stays CODE_UNKNOWN (-1) until it is set to success (0), cancel (1) or failed (2).
         */
        public int code = CODE_UNKNOWN;
        public String message;
    }

    public interface PaymentStrategy extends Serializable {
        public boolean isBalanceAllowed();

        public boolean isWalletAllowed();

        public boolean isCardAllowed();
    }

    public interface Locator extends Serializable {
        public GeoInfo getGeoInfo();
    }

    public static class GeoInfo implements Serializable {
        /**
         * Coordinates are kept as strings.
         */
        public String latitude;
        public String longitude;
    }
}
