package com.melnodex.entity.response;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the booked-order list call (2038): the result and one Hashtable per order, holding the
 * order's fields as sent (order_id, order_address, target_address, appoint_date, appoint_time,
 * order_tip ...).
 */
public class OrderListEntity {
	private final String result;
	private final List<Hashtable<String, Object>> orders = new ArrayList<Hashtable<String, Object>>();

	public OrderListEntity(JSONObject json) {
		result = json.optString("result");
		JSONArray array = json.optJSONArray("orders");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null) {
					continue;
				}
				Hashtable<String, Object> row = new Hashtable<String, Object>();
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String k = keys.next();
					if (!o.isNull(k)) {
						row.put(k, o.opt(k));
					}
				}
				orders.add(row);
			}
		}
	}

	public final String getResult() {
		return result;
	}

	public final List<Hashtable<String, Object>> getOrders() {
		return orders;
	}
}
