/*
 * Reads the "banks" array into a list of Bank records. Every field of every entry is required, and
 * any JSON error reaches the caller as the original exception.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行卡列表信息
 */
public class BankListParser extends BaseParser {
    private static final long serialVersionUID = 1L;
    public ArrayList<Bank> bankList;

    @Override
    public void parseData(JSONObject bodyData) {
            try {
                JSONArray jsonBanks = bodyData.getJSONArray("banks");
                // Created only after "banks" is found, so a missing array leaves bankList as it
                // was, which is null on a fresh parser.
                bankList = new ArrayList<Bank>();
                for(int i=0;i<jsonBanks.length();i++){
                    Bank bank = new Bank();
                    JSONObject json = jsonBanks.getJSONObject(i);
                    // getString throws on a missing key, which ends the loop; banks already added
                    // stay in bankList.
                    bank.bankName = json.getString("bankName");
                    bank.bankCode = json.getString("bankCode");
                    bank.bankLogo = json.getString("bankLogo");
                    bank.sBankLogo = json.getString("sBankLogo");
                    bank.preAuth = json.getString("preAuth");
                    bankList.add(bank);
                }
            } catch (Throwable t) {
                // The rethrow call lets the checked JSONException escape a parseData that declares
                // none. Callers therefore receive the original exception, not a wrapper.
                throw rethrow(t);
            }
    }

    /** Rethrows the given exception unchanged, without declaring checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 银行卡信息
     */
    public static class Bank implements Serializable {

        private static final long serialVersionUID = 1L;
        public String bankName;
        public String bankCode;
        public String bankLogo;
        public String sBankLogo;
        public String preAuth;
    }

}
