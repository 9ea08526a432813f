package com.didi.sdk.util;

/** Same role as {@link AlipayResultHelper}. */
public class AlipayHelper {
    public static class PayResult extends AlipayResultHelper.Result {
        public PayResult(String rawResult) {
            super(rawResult);
        }
    }
}
