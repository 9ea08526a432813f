/*
 * Reads the order and session pairs by handing the "list" array back to Gson as text. The
 * TypeToken is needed because a generic List's element type is erased at runtime.
 */
package com.melnodex.passenger.bussiness.drawer.response;

import com.didi.sdk.push.http.BaseObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer listing the IM session of each order ("list" of {oid, sessionid, protype}).
 */
public class OrderSessionIdsResponse extends BaseObject {
    private List<OrderAndSessionId> orderAndSessionIdList = new ArrayList<OrderAndSessionId>();

    public List<OrderAndSessionId> getOrderAndSessionIdList() {
        return orderAndSessionIdList;
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        JSONArray list = jsonObject.optJSONArray("list");
        if (list != null) {
            List<OrderAndSessionId> parsed = new Gson().fromJson(list.toString(),
                    new TypeToken<List<OrderAndSessionId>>() { }.getType());
            // A missing list or a null result keeps the previous list, which starts empty, so
            // getOrderAndSessionIdList never returns null.
            if (parsed != null) {
                orderAndSessionIdList = parsed;
            }
        }
    }
}
