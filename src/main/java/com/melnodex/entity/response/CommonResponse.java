/*
 * Parses a generic reply from raw JSON text into string fields. Each of result, jiajiling and
 * notinscope is exposed under two getter names.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonResponse {

    private String result;
    private String notinscope;
    private String jiajiling;
    private String orderId;
    public CommonResponse() {

    }

    /**
     * Throws JSONException when the text is not a JSON object. After that, optString turns every
     * missing key into an empty string.
     */
    public CommonResponse(String json) throws JSONException {

        JSONObject jsonObject = new JSONObject(json);

        result = jsonObject.optString("result");
        jiajiling = jsonObject.optString("jiajiling");
        notinscope = jsonObject.optString("notinscope");
        orderId = jsonObject.optString("orderid");
    }


    public final String getResult() {
        return result;
    }

    public final String getNotinscope() {
        return notinscope;
    }

    public final String getJiajiling() {
        return jiajiling;
    }

    /**
     * Returns the same value as getResult.
     */
    public final String getCode() {
        return result;
    }

    /**
     * Returns the same value as getJiajiling.
     */
    public final String getJjlCount() {
        return jiajiling;
    }

    /**
     * Returns the same value as getNotinscope.
     */
    public final String getMileages() {
        return notinscope;
    }

    @Override
    public final String toString() {
        // Only result is included in the text.
        return "CommonResponseEntity [result=" + result + "]";
    }
}
