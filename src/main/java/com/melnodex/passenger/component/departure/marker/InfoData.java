/*
 * Carries what the departure info window should show: a loading flag, two left items, right text,
 * a single-line text and a click listener. Fields start null or false. DepartureInfoWindow checks
 * loading, then simple text, then the items, so when several are set only the first that applies
 * is shown, with right text alongside loading or items.
 */
package com.melnodex.passenger.component.departure.marker;

import android.view.View;

public class InfoData {

    /**
     * 是否是loading状态
     */
    private boolean loading;

    /**
     * 左边信息（非loading状态）
     */
    private String item1, item2;
    /**
     * 右边信息
     */
    private String rightText;

    /**
     * 单行信息
     */
    private String simpleText;

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }


    public String getSimpleText() {
        return simpleText;
    }

    public void setSimpleText(String simpleText) {
        this.simpleText = simpleText;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
