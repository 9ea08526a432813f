/*
 * Splits the raw Alipay result text at ';' and takes each known key's value from between its "={"
 * and the last '}'.
 */
package com.didi.sdk.util;

import android.text.TextUtils;

/**
 * Parses the Alipay SDK's result text: "resultStatus={9000};memo={...};result={...}".
 */
public class AlipayResultHelper {

    public static class Result {
        public String resultStatus;
        public String result;
        public String memo;

        public Result(String rawResult) {
            if (TextUtils.isEmpty(rawResult)) {
                return;
            }
            for (String part : rawResult.split(";")) {
                // resultStatus must be tested before result, since "resultStatus" also starts with
                // "result" and would otherwise land in the result field.
                if (part.startsWith("resultStatus")) {
                    resultStatus = value(part, "resultStatus");
                } else if (part.startsWith("result")) {
                    result = value(part, "result");
                } else if (part.startsWith("memo")) {
                    memo = value(part, "memo");
                }
            }
        }

        private static String value(String content, String key) {
            String prefix = key + "={";
            // Example: "memo={ok}" gives start 0, moved past "memo={" to 6, and end 8, so "ok";
            // without a closing brace the rest of the part is kept.
            int start = content.indexOf(prefix);
            if (start < 0) {
                return "";
            }
            int end = content.lastIndexOf("}");
            start += prefix.length();
            return end >= start ? content.substring(start, end) : content.substring(start);
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }
    }
}
