/*
 * Turns the "flag" value of a parsed response into a boolean.
 */
package com.melnodex.passenger.bussiness.common.model;

import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.lib.utils.StringUtils;

import org.json.JSONObject;

public class BindDecisionInfo extends BaseObject {

    public boolean flag;

    @Override
    protected void parse(JSONObject paramJSONObject) {
        super.parse(paramJSONObject);
        // The match ignores case, so "TRUE" or "True" give true. A missing key yields "" and so
        // false, as does any other text.
        flag = StringUtils.isEqual(paramJSONObject.optString("flag", "").toLowerCase(), "true");
    }
}
