/*
 * Reads the fare at the start of billing from a JSON string passed to the constructor. The push
 * message is not parsed here and is set only through its setter.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class ScarDriverStartBilling extends BaseObject {

    private double startFee ; //开始计价的费用

    private ScarCommonPushMsg scarCommonPushMsg;

    public ScarDriverStartBilling(String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Invalid JSON only prints the stack trace, so startFee keeps its default of 0.
            parse(jsonObject);
        }catch (Exception e){
          e.printStackTrace();
        }
    }

    @Override
    protected void parse(JSONObject paramJSONObject)
    {
        super.parse(paramJSONObject);

        if (paramJSONObject != null){
            // optDouble returns NaN when start_fee is missing or not numeric, so callers may see
            // NaN rather than 0.
            startFee = paramJSONObject.optDouble("start_fee");
        }
    }

    public double getStartFee() {
        return startFee;
    }

    public ScarCommonPushMsg getScarCommonPushMsg() {
        return scarCommonPushMsg;
    }

    public void setScarCommonPushMsg(ScarCommonPushMsg scarCommonPushMsg) {
        this.scarCommonPushMsg = scarCommonPushMsg;
    }
}
