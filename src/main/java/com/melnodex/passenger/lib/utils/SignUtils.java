/*
 * Builds lowercase hex SHA-1 signatures for request parameters. The map variants sort keys in
 * String order, concatenate each key with its value, wrap the result in SALT on both ends and hash
 * it. The CarHttpParams variants hash whatever sorted string that class returns. A missing SHA-1
 * algorithm yields an empty signature rather than an exception.
 */
package com.melnodex.passenger.lib.utils;

import com.didi.next.psnger.net.rpc.CarHttpParams;
import com.didi.next.psnger.utils.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class SignUtils {
    private static final String EXCLUDED_PREFIX = "__x_";
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";

    public static String generateSignature(CarHttpParams params) {
        String paramsString = params.getSortedParamsString();
        String sign = "";
        try {
            sign = sha1(paramsString);
        } catch (NoSuchAlgorithmException e) {
        }
        return sign;
    }

    /**
     * Keys starting with "__x_" are left out, e.g. {b=2, a=1, __x_t=9} signs SALT + "a1b2" + SALT;
     * a null value contributes "null".
     */
    public static String generateSignatureFromMap(Map<String, String> paramsMap) {
        Object[] keysSet = new ArrayList(paramsMap.keySet()).toArray();
        // Natural String order compares UTF-16 code units, so uppercase keys sort before lowercase
        // ones.
        Arrays.sort(keysSet);
        StringBuilder sbParams = new StringBuilder();
        sbParams.append(SALT);
        for (int i = 0; i < keysSet.length; i++) {
            String keyTmp = (String) keysSet[i];
            if (!keyTmp.startsWith(EXCLUDED_PREFIX)) {
                String valueTmp = paramsMap.get(keyTmp);
                sbParams.append(keyTmp);
                sbParams.append(valueTmp);
            }
        }
        sbParams.append(SALT);
        String sign = "";
        try {
            sign = sha1(sbParams.toString());
        } catch (NoSuchAlgorithmException e) {
        }
        return sign;
    }

    private static String sha1(String str) throws NoSuchAlgorithmException {
        // Null or empty input returns an empty string without hashing.
        if (str == null || str.length() == 0) {
            return "";
        }
        MessageDigest mdSha1 = MessageDigest.getInstance("SHA-1");
        // getBytes uses the platform default charset, so how non-ASCII parameters hash depends on
        // it.
        mdSha1.update(str.getBytes());
        return toHexString(mdSha1.digest());
    }

    private static String toHexString(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 255 turns the signed byte into 0 to 255. One-digit results get a
            // leading zero, e.g. 10 becomes "0a", which keeps two characters per byte.
            String hexString = Integer.toHexString(b[i] & 255);
            if (hexString.length() == 1) {
                result = new StringBuilder(String.valueOf(result)).append("0").append(hexString).toString();
            } else {
                result = new StringBuilder(String.valueOf(result)).append(hexString).toString();
            }
        }
        return result;
    }

    public static String generateFlightSignature(CarHttpParams params) {
        String paramsString = params.getSortedParamsStringFlight();
        LogUtil.i("generateSignatureFlight-->" + paramsString);
        String sign = "";
        try {
            sign = sha1(paramsString);
        } catch (NoSuchAlgorithmException e) {
        }
        return sign;
    }

    /**
     * Unlike generateSignatureFromMap, no key is excluded, and each value is appended through its
     * string form, with null appended as "null".
     */
    public static String generateFlightSignatureFromMap(Map<String, Object> paramsMap) {
        Object[] keysSet = new ArrayList(paramsMap.keySet()).toArray();
        Arrays.sort(keysSet);
        StringBuilder sbParams = new StringBuilder();
        for (int i = 0; i < keysSet.length; i++) {
            String keyTmp = (String) keysSet[i];
            Object valueTmp = paramsMap.get(keyTmp);
            sbParams.append(keyTmp).append(valueTmp);
        }
        String sbSign = SALT + sbParams.toString() + SALT;
        // log only the parameters, never the salt
        LogUtil.i("generateFlightSign-->" + sbParams.toString());
        String sign = "";
        try {
            sign = sha1(sbSign);
        } catch (NoSuchAlgorithmException e) {
        }
        return sign;
    }
}
