/*
 * Copies the fields of the nested "payBindBank" object. The nested object is required; its fields
 * are optional.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡返回值
 */
public class BindBankParser extends BaseParser {
    public String customerId;
    public String bankId;
    public String bankName;
    public String bankLogo;
    public String sBankLogo;
    public String pan;

    @Override
    public void parseData(JSONObject bodyData) throws JSONException {
        // Throws the declared JSONException when "payBindBank" is absent; in that case no field is
        // assigned.
        JSONObject payBindBank = bodyData.getJSONObject("payBindBank");
        customerId = payBindBank.optString("customerId");
        bankId = payBindBank.optString("bankId");
        bankName = payBindBank.optString("bankName");
        bankLogo = payBindBank.optString("bankLogo");
        sBankLogo = payBindBank.optString("sBankLogo");
        pan = payBindBank.optString("pan");
    }
}
