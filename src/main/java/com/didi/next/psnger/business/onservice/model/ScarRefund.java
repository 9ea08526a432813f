package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * Refund state of an order: status, title, link to the refund page and a tip.
 */
public class ScarRefund extends BaseObject {

    public int mRefundStatus;
    public String mRefundTitle;
    public String mRefundLink;
    public String mRefundTip;

    @Override
    public void parse(JSONObject jo) {
        mRefundStatus = jo.optInt("refund_status");
        mRefundTitle = jo.optString("refund_title");
        mRefundLink = jo.optString("refund_link");
        mRefundTip = jo.optString("refund_tip");
    }

    @Override
    public String toString() {
        return "ScarRefund{status=" + mRefundStatus + ", title=" + mRefundTitle + ", link=" + mRefundLink + "}";
    }
}
