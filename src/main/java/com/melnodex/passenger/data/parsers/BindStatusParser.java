/*
 * Reads the bank card details from the nested "payBindBank" object and a binding status from the
 * outer body. Missing nested details become "", and a missing outer object is rethrown unchanged.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

/**
 * 银行卡绑定状态
 */
public class BindStatusParser extends BaseParser {
    private static final long serialVersionUID = 1L;
    public String customerId;
    public String bankId;
    public String bankName;
    public String bankLogo;
    public String sBankLogo;
    public String pan;
    public int status;

    @Override
    public void parseData(JSONObject bodyData) {
            try {
                // A missing payBindBank throws before any field is assigned, so status is left
                // untouched too.
                JSONObject payBindBank = bodyData.getJSONObject("payBindBank");
                customerId = payBindBank.optString("customerId");
                bankId = payBindBank.optString("bankId");
                bankName = payBindBank.optString("bankName");
                bankLogo = payBindBank.optString("bankLogo");
                sBankLogo = payBindBank.optString("sBankLogo");
                pan = payBindBank.optString("pan");
                // Read from bodyData, not from payBindBank, so status is a sibling of the nested
                // object; when absent it is 0.
                status = bodyData.optInt("status");
            } catch (Throwable t) {
                throw rethrow(t);
            }
    }

    /** Rethrows the given exception unchanged, without declaring checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
