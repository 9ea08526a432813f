/*
 * Prepay launch input, put in the intent under PREPAY_PARAM_KEY.
 */
package com.didi.sdk.payment;

import java.io.Serializable;

public class DidiPrepayData {

    public static final String PREPAY_PARAM_KEY = "prepay_param";

    public static final int BUSINESS_TYPE_DEFAULT = 0;

    public static final int BUSINESS_TYPE_OTHER = 1;

    public static class Param implements Serializable {
        public String token;
        public float sum;
        public int cardType;
        public int businessId;
    }



}
