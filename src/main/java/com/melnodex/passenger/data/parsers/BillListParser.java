/*
 * Reads the "invoices" array into a list of Bill records, one per element. Only the array itself
 * is required: each invoice field uses an opt lookup, so a missing field becomes 0 or "" instead
 * of failing. Failures reach the caller as the original exception.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发票信息
 */
public class BillListParser extends BaseParser {
    private static final long serialVersionUID = 1L;
    public ArrayList<Bill> billList;

    @Override
    public void parseData(JSONObject bodyData) {
            try {
                // A missing "invoices" key throws here, before billList is replaced, so an earlier
                // list or null remains.
                JSONArray jsonBill = bodyData.getJSONArray("invoices");
                // A new list is built on each call rather than appended to, unlike the list in
                // CollectDriverListParser.
                billList = new ArrayList<Bill>();
                for(int i=0;i<jsonBill.length();i++){
                    Bill bill = new Bill();
                    JSONObject json = jsonBill.getJSONObject(i);
                    // Missing ints become 0. For example, an invoice with only a title parses to
                    // invoiceId 0, cid 0, and "" in every other string.
                    bill.invoiceId = json.optInt("invoiceId");
                    bill.cid = json.optInt("cid");
                    bill.invoiceTitle = json.optString("invoiceTitle");
                    bill.invoiceAmount = json.optString("invoiceAmount");
                    bill.ctTime = json.optString("ctTime");
                    bill.receiver = json.optString("receiver");
                    bill.receiverPhone = json.optString("receiverPhone");
                    bill.postcode = json.optString("postcode");
                    bill.address = json.optString("address");
                    bill.invoicingTime = json.optString("invoicingTime");
                    // Status is kept as text, so no status values are checked here.
                    bill.invoiceStatus = json.optString("invoiceStatus");
                    bill.lastUpdateTime = json.optString("lastUpdateTime");
                    billList.add(bill);
                }
                
            } catch (Throwable t) {
                // Passes on the original Throwable unchanged, so callers can catch the
                // JSONException itself.
                throw rethrow(t);
            }
    }

    /** Rethrows the given exception unchanged, without declaring checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 发票信息
     */
    public static class Bill implements Serializable {
        /**
         * Every field is public and filled only by parseData; amounts and times stay as the
         * strings received.
         */
        private static final long serialVersionUID = 1L;
        public int invoiceId;
        public int cid;
        public String invoiceTitle;
        public String invoiceAmount;
        public String ctTime;
        public String receiver;
        public String receiverPhone;
        public String postcode;
        public String address;
        public String invoicingTime;
        public String invoiceStatus;
        public String lastUpdateTime;
    }

}
