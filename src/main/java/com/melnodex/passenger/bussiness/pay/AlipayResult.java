package com.melnodex.passenger.bussiness.pay;

import com.didi.sdk.util.AlipayResultHelper;

/**
 * Alipay's result text read into resultStatus, result and memo.
 */
public class AlipayResult extends AlipayResultHelper.Result {
    public AlipayResult(String rawResult) {
        super(rawResult);
    }
}
