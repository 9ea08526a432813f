/*
 * Reads the single required string "invoiceBalance" into billNum. A missing key is rethrown
 * unchanged.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

/**
 * 发票序列号返回值
 */
public class BillNumParser extends BaseParser {
    private static final long serialVersionUID = 1L;
    public String billNum;
    @Override
    public void parseData(JSONObject bodyData) {
        try {
            // The key read is "invoiceBalance", although the value is stored as billNum.
            billNum=bodyData.getString("invoiceBalance");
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
