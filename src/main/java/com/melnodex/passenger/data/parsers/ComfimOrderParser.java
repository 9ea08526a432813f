/*
 * Copies the order confirmation values from a flat JSON body using opt lookups only. Missing ints
 * and longs become 0.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

/**
 * 确认订单的返回值
 */
public class ComfimOrderParser extends BaseParser {

    private static final long serialVersionUID = 1L;
    /** 客户等待司机时间 */
    public int waitDriverTime;
    public long orderId;
    /** 客户选择等待时间 */
    public int waitSelectionTime;
    /** 乘客当前账户余额 */
    public double balance;
    /** 费用预估 */
    public double estimate;
    /**
     * 余额不足
     */
    public double imbalance;
    /**
     * 用户余额错误提示code
     */
    public int code;

    @Override
    public void parseData(JSONObject bodyData) {
        waitDriverTime = bodyData.optInt("waitDriverTime");
        // Read as a long, so order ids above the int range survive.
        orderId = bodyData.optLong("orderId");
        waitSelectionTime = bodyData.optInt("waitSelectionTime");
        // optDouble yields NaN, not 0, when balance, estimate or imbalance is absent; compare with
        // Double.isNaN before using them in arithmetic.
        balance = bodyData.optDouble("balance");
        estimate = bodyData.optDouble("estimate");
        imbalance = bodyData.optDouble("imbalance");
        code = bodyData.optInt("code");
    }

}
