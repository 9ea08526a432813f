/*
 * Holds the single string found under the "data" key of a parsed response, after the base fields
 * are parsed.
 */
package com.melnodex.passenger.bussiness.common.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class A3Model extends BaseObject {
    public String data;

    @Override
    protected void parse(JSONObject paramJSONObject) {
        super.parse(paramJSONObject);
        // Defaults to an empty string when the "data" key is missing.
        data = paramJSONObject.optString("data", "");
    }
}
