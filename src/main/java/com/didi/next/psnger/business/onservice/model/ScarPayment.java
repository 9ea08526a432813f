/*
 * Holds one payment method for the fee page: mode, display name, icon URL, extra message and
 * action URL. parse fills it from JSON, and the fee-detail parsers also assign its fields
 * directly.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class ScarPayment extends BaseObject {

    public int paymentMode;

    public String paymentName;

    public String paymentIconUrl;

    public String paymentExtMsg;

    public String paymentActUrl;
    
    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // Reads the action URL from payment_act_url, while the protobuf path uses act_url; missing
        // keys give 0 or an empty string.
        paymentMode = jsonObject.optInt("payment_mode");
        paymentIconUrl = jsonObject.optString("icon_url");
        paymentName = jsonObject.optString("payment_name");
        paymentExtMsg = jsonObject.optString("extra_msg");
        paymentActUrl = jsonObject.optString("payment_act_url");
    }

    @Override
    public String toString() {
        // Used for debug logging of each decoded payment.
        return "ScarPayment{" + "paymentMode=" + paymentMode + ", paymentName='" + paymentName + '\'' + ", paymentIconUrl='" + paymentIconUrl + '\'' + ", paymentExtMsg='"
                + paymentExtMsg + '\'' + ", paymentActUrl='" + paymentActUrl + '\'' + '}';
    }
}
