/*
 * Response object whose parse step first lets BaseObject read its own fields, then runs Gson over
 * the same JSON to fill the list of Age entries.
 */
package com.melnodex.passenger.bussiness.drawer.response;

import com.didi.sdk.push.http.BaseObject;
import org.json.JSONObject;
import com.google.gson.Gson;

import java.util.List;

public class AgeListResponse extends BaseObject {
    List<Age> list_info;

    public List<Age> getList_info() {
        return list_info;
    }

    public void setList_info(List<Age> list_info) {
        this.list_info = list_info;
    }

    /** list_info is read by Gson. */
    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        // Gson builds a whole second instance and only its list_info is kept; when the JSON has no
        // list_info key, the field ends up null.
        list_info = new Gson().fromJson(json.toString(), AgeListResponse.class).list_info;
    }
}
