/*
 * Turns the menu answer into SideBarItem objects: parse reads the base fields, then rebuilds the
 * list from "list", one item per JSON object.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of ycarpassenger/pIndexMenu: the side menu entries ("list"), each read by SideBarItem.
 */
public class SideBarMenu extends BaseObject {
    private final List<SideBarItem> items = new ArrayList<SideBarItem>();

    public List<SideBarItem> getItems() {
        return items;
    }

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        // The list is cleared first, so a second parse replaces the menu instead of appending to
        // it. A missing list leaves it empty, and entries that are not objects are skipped.
        items.clear();
        JSONArray list = json.optJSONArray("list");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry != null) {
                SideBarItem item = new SideBarItem();
                item.parse(entry);
                items.add(item);
            }
        }
    }
}
