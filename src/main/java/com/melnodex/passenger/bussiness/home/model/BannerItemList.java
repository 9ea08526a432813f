package com.melnodex.passenger.bussiness.home.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner response: its items (from the "data" array) and the raw body, kept so it can be
 * cached and parsed again later.
 */
public class BannerItemList extends BaseObject {

    public List<BannerItem> list = new ArrayList<>();

    /** The raw response body last parsed. */
    public String data;

    @Override
    public void parse(String text) {
        data = text;
        super.parse(text);
    }

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        list.clear();
        JSONArray items = json.optJSONArray("data");
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject obj = items.optJSONObject(i);
            if (obj != null) {
                BannerItem item = new BannerItem();
                item.parse(obj);
                list.add(item);
            }
        }
    }
}
