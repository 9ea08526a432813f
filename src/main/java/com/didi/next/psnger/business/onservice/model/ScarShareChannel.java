package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Share channels offered after payment: channel name to whether it is on (1) or off.
 */
public class ScarShareChannel extends BaseObject {

    public Map<String, Integer> channels = new LinkedHashMap<>();

    @Override
    public void parse(JSONObject jo) {
        channels.clear();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            channels.put(key, jo.optInt(key));
        }
    }
}
