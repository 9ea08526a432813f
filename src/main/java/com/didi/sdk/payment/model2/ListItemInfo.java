/*
 * A row model with a type code, a name, price text and optional sub-rows; each sub-row has a name,
 * price text and a prompt flag. Only the checked and enabled flags can be changed after
 * construction, because all other fields are final.
 */
package com.didi.sdk.payment.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class ListItemInfo implements Serializable {

    /**
     * The expected values for type; the constructor does not check that type is one of them.
     */
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;

    public final int type;
    public final String name;
    public final String price;
    public final ArrayList<SubListItemInfo> mSubList;
    public boolean isChecked;
    public boolean isEnable;

    public ListItemInfo(int type, String name, String price, boolean isChecked, boolean isEnable, ArrayList<SubListItemInfo> subList) {
        this.type = type;
        this.name = name;
        this.price = price;
        // The caller's list is stored as given, without a copy, and may be null, so later changes
        // to that list show up here.
        this.mSubList = subList;
        this.isChecked = isChecked;
        this.isEnable = isEnable;
    }

    @Override
    public String toString() {
        return "ListItemInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", isChecked=" + isChecked +
                ", mSubList=" + mSubList +
                '}';
    }

    /**
     * One sub-line under a ListItemInfo row; its fields are final and only the constructor sets
     * them.
     */
    public static class SubListItemInfo implements Serializable {

        public final String name;
        public final String price;
        public final boolean hasPrompt;

        public SubListItemInfo(String name, String price, boolean hasPrompt) {
            this.name = name;
            this.price = price;
            this.hasPrompt = hasPrompt;
        }

        @Override
        public String toString() {
            return "SubListItemInfo{" +
                    "name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", hasPrompt=" + hasPrompt +
                    '}';
        }
    }
}
