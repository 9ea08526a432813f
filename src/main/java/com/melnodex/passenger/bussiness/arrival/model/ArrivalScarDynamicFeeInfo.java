/*
 * Adds a total fee string to the dynamic fee detail. Both are read from the response's "feeInfo"
 * object, and without that object totalFee stays "" and the base parse never runs.
 */
package com.melnodex.passenger.bussiness.arrival.model;

import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;

import org.json.JSONObject;

public class ArrivalScarDynamicFeeInfo extends ScarDynamicFeeDetail {
    public String totalFee = "";

    @Override
    public void parse(JSONObject json) {
        if (json != null) {
            JSONObject feeinfo = json.optJSONObject("feeInfo");
            if (feeinfo != null) {
                // optString with no default gives "" when total_fee is missing.
                totalFee = feeinfo.optString("total_fee");
                if(feeinfo != null) {
                    super.parse(feeinfo);
                }
            }
        }
    }
}
