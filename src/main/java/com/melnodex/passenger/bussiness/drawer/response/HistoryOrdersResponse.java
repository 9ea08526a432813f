/*
 * Response object for a page of history orders, holding the done and waiting lists plus the
 * havenext value. parse first lets BaseObject read its own fields, then has Gson decode the same
 * JSON into a second instance and copies the three fields across.
 */
package com.melnodex.passenger.bussiness.drawer.response;

import com.didi.sdk.push.http.BaseObject;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryOrdersResponse extends BaseObject {

    @SerializedName("order_done")
    private List<HistoryOrder> doneOrderList;
    @SerializedName("order_waiting")
    private List<HistoryOrder> waitingOrderList;

    /**
     * An int rather than a boolean; it is read from the key havenext and stays 0 when that key is
     * absent.
     */
    private int havenext;

    public int getHavenext() {
        return havenext;
    }

    public void setHavenext(int havenext) {
        this.havenext = havenext;
    }

    public List<HistoryOrder> getWaitingOrderList() {
        return waitingOrderList;
    }

    public void setWaitingOrderList(List<HistoryOrder> waitingOrderList) {
        this.waitingOrderList = waitingOrderList;
    }

    public List<HistoryOrder> getDoneOrderList() {
        return doneOrderList;
    }

    public void setDoneOrderList(List<HistoryOrder> doneOrderList) {
        this.doneOrderList = doneOrderList;
    }

    /** The lists are read by Gson from their JSON names. */
    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        // Gson uses the SerializedName keys, so order_done and order_waiting feed the two lists;
        // missing keys leave the lists null and havenext 0.
        HistoryOrdersResponse lists = new Gson().fromJson(json.toString(), HistoryOrdersResponse.class);
        doneOrderList = lists.doneOrderList;
        waitingOrderList = lists.waitingOrderList;
        havenext = lists.havenext;
    }
}
