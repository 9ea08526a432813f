/*
 * One wallet entry as read by Gson, plus two display flags that WalletInfo.flattenEntries sets.
 * Rows are TYPE_ITEM with the divider shown by default. flattenEntries creates TYPE_HEADER entries
 * as section markers and turns the divider off on each section's last entry. The JSON key
 * "imageUrl" fills valueIcon.
 */
package com.didi.sdk.payment.wallet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletItemInfo implements Serializable {

    /**
     * The values stored in mDataType; flattenEntries sets TYPE_HEADER only on the marker entries
     * it creates.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    @SerializedName("id")
    public int id;

    @SerializedName("icon")
    public String icon;

    @SerializedName("name")
    public String name;

    @SerializedName("desc")
    public String desc;

    @SerializedName("hotPoint")
    public boolean hotPoint;

    @SerializedName("value")
    public String value;

    @SerializedName("imageUrl")
    public String valueIcon;

    @SerializedName("url")
    public String url;

    /**
     * Stays true except on a section's last entry after flattenEntries has run.
     */
    private boolean mShowDivider = true;
    private int mDataType = TYPE_ITEM;

    public WalletItemInfo() {
    }

    /**
     * Leaves desc null and the display flags at their defaults. Note that url comes before
     * valueIcon among the arguments.
     */
    public WalletItemInfo(int id, String icon, String name, boolean hotPoint, String value, String url, String valueIcon) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.hotPoint = hotPoint;
        this.value = value;
        this.url = url;
        this.valueIcon = valueIcon;
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    /**
     * Includes both display flags, so a flattened header or a last entry can be told apart in
     * logs.
     */
    @Override
    public String toString() {
        return "WalletItemInfo{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", hotPoint=" + hotPoint +
                ", value='" + value + '\'' +
                ", valueIcon='" + valueIcon + '\'' +
                ", url='" + url + '\'' +
                ", mShowDivider=" + mShowDivider +
                ", mDataType=" + mDataType +
                '}';
    }
}
