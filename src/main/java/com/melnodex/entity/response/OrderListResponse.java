/*
 * Turns an order-list reply into a result string and a list of Hashtables, each holding one
 * order's id, time and address as strings.
 */
package com.melnodex.entity.response;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melnodex.entity.BaseEntity;

public final class OrderListResponse extends BaseEntity {

    private String result = null;

    private String orderIdKey = "orderid";
    private String orderKey = "order";

    private ArrayList<Hashtable> orders = new ArrayList<Hashtable>();


    /**
     * The throwing getters stop parsing at the first missing or mistyped key, and the catch keeps
     * whatever was already set. For example, if the third order lacks "order_address", result and
     * the first two orders remain; result stays null only when "result" itself is missing.
     */
    public OrderListResponse(JSONObject json) {
        try {
            result = json.getString("result");
            JSONArray jsonOrderArray = json.getJSONArray(orderKey);
            orders.clear();
            if (jsonOrderArray != null) {
                for (int i = 0; i < jsonOrderArray.length(); i++) {
                    // The table key "orderid" is a literal, so orderIdKey only chooses which JSON
                    // key is read. The other two keys are "order_time" and "order_address".
                    Hashtable ht = new Hashtable();
                    ht.put("orderid", jsonOrderArray.getJSONObject(i).getString(orderIdKey));
                    ht.put("order_time", jsonOrderArray.getJSONObject(i).getString("order_time"));
                    ht.put("order_address", jsonOrderArray.getJSONObject(i).getString("order_address"));
                    orders.add(ht);
                }
            }
        } catch (Exception e) {
        }
    }

    public final String getResult() {
        return result;
    }

    public final ArrayList getOrders() {
        return orders;
    }

}
