/*
 * Parses a city-group response. When the JSON has a groups array, it keeps the whole response text
 * in dataSources and decodes the array into CityGroup objects with Gson.
 */
package com.melnodex.passenger.bussiness.search.model;

import android.util.Log;

import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.search.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityGroupList extends BaseObject {
    /**
     * Starts as an empty list, so a response without groups leaves getGroups returning an empty
     * list rather than null.
     */
    private List<CityGroup> groups = new ArrayList<CityGroup>(0);
    public long lastQuestTime;
    public String dataSources;//城市数据来源

    public List<CityGroup> getGroups() {
        return groups;
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject.has("groups")) {
            // Recorded before decoding, so it is set even when reading the array fails. On that
            // failure, groups keeps its earlier value.
            dataSources = jsonObject.toString();
            try {
                groups = GsonUtils.fromJsonList(jsonObject.getJSONArray("groups").toString(),
                        CityGroup.class);
            }
            catch (JSONException e) {
                Log.e("CityGroupList", "CityGroupList.parse error", e);
            }
        }
    }
}
