/*
 * Shows earlier orders held as raw Hashtables in recycled rows, reading the keys "orderid",
 * "order_time" and "order_address" for each row. getOrder hands callers the same row objects the
 * list displays.
 */
package com.melnodex.module.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.utils.InflaterUtils;

import java.util.Hashtable;
import java.util.List;

public final class PreviousOrderAdapter extends BaseListAdapter<Hashtable> {

    /**
     * Overwritten on every bind, so it holds the most recently bound row, not a selection.
     */
    private Hashtable currentOrder;

    public PreviousOrderAdapter() {
        super();
    }

    public PreviousOrderAdapter(List<Hashtable> orders) {
        super(orders);
    }

    public final Hashtable getOrder(int position) {
        return super.getItemAt(position);
    }


    @Override
    public final View getView(int position, View contentView, ViewGroup parent) {
        PreviousOrderViewHolder viewHolder;
        if (contentView == null) {
            contentView = InflaterUtils.inflate(R.layout.prievious_order_list_view);
            viewHolder = new PreviousOrderViewHolder(this);
            contentView.setTag(viewHolder);

            viewHolder.numText = (TextView) contentView.findViewById(R.id.num_tv);
            viewHolder.timeText = (TextView) contentView.findViewById(R.id.time_tv);
            viewHolder.addressText = (TextView) contentView.findViewById(R.id.address1_tv);
        } else {
            viewHolder = (PreviousOrderViewHolder) contentView.getTag();
        }
        {
            currentOrder = getItemAt(position);
            // String concatenation turns a missing orderid into "No. null" instead of failing.
            viewHolder.numText.setText("No. " + currentOrder.get("orderid"));
            // order_time and order_address must be present, since toString on a missing value
            // throws NullPointerException.
            viewHolder.timeText.setText(currentOrder.get("order_time").toString());
            String address = currentOrder.get("order_address").toString();
            viewHolder.addressText.setText(address);
        }
        return contentView;
    }
}
