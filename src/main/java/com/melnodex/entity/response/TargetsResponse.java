/*
 * Parses a reply into a result string and a list of target strings taken from the "targets" array.
 */
package com.melnodex.entity.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melnodex.entity.BaseEntity;

public final class TargetsResponse extends BaseEntity {

    private String result;
    private String targetsKey = "targets";
    private ArrayList<String> targets = new ArrayList<String>();


    public TargetsResponse(JSONObject json) {
        try {

            // result is read before the array, so a reply without "targets" still keeps its
            // result. The caught exception then leaves targets empty.
            result = json.getString("result");
            JSONArray jsonArray = json.getJSONArray(targetsKey);
            targets.clear();

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned into text with toString, so a number 42 becomes "42"
                    // and a nested object becomes its JSON text.
                    targets.add(jsonArray.get(i).toString());
                }
            }
        } catch (Exception e) {
        }
    }


    public final String getResult() {
        return result;
    }

    public final ArrayList<String> getTargets() {
        return targets;
    }

}
