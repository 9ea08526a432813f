/*
 * One side bar entry: an icon, a label, a subtitle and its color, a dot flag and a scheme link,
 * filled either by the constructors or by parse from a server JSON object.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.lib.utils.YCarScheme;

import org.json.JSONObject;

/**
 * 侧边栏item实体类
 */
public class SideBarItem extends BaseObject {

    /**
     * Starts as an empty string, so getScheme returns an empty string rather than failing when no
     * scheme was parsed or set; after setScheme(null), getScheme would throw.
     */
    private String scheme = "";

    public int icon, subColor;
    public String iconUrl, label, subLabel, subColorString;
    public boolean isDisplayDot = false;

    public SideBarItem() {
    }

    public SideBarItem(int iconRes, String label) {
        this.icon = iconRes;
        this.label = label;
    }

    public SideBarItem(int iconRes, String label, String subLabel, int subColor) {
        this.icon = iconRes;
        this.label = label;
        this.subLabel = subLabel;
        this.subColor = subColor;
    }

    /**
     * Returns a lowercased copy of the scheme; the stored value keeps its case and is what
     * getSchemeModel uses.
     */
    public String getScheme() {
        return scheme.toLowerCase();
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        this.icon = json.optInt("", 0);
        this.iconUrl = json.optString("icon", "");
        this.label = json.optString("title", "");
        this.subLabel = json.optString("subTitle", "");
        this.subColorString = json.optString("subTitleColor", "");
        // Only the integer 1 turns the dot on; a missing key or any other number leaves it off.
        this.isDisplayDot = json.optInt("isDisplayDot", 0) == 1;
        this.scheme = json.optString("scheme", "");
    }

    public YCarScheme.SchemeModel getSchemeModel() {
        return new YCarScheme.SchemeModel(scheme);
    }

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_ARROW = 2;
    public static final int TYPE_SWITCH = 3;
    public static final int TYPE_BADGE = 4;
    public static final int TYPE_DIVIDER = 5;
}
