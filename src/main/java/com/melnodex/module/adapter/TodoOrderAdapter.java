package com.melnodex.module.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.utils.InflaterUtils;

import vip.data.OrderStatus;
import vip.data.PTodoOrders;

public final class TodoOrderAdapter extends BaseListAdapter<PTodoOrders.TodoOrder> {

    @Override
    public final View getView(int position, View contentView, ViewGroup parent) {
        TodoOrderViewHolder viewHolder;
        if (contentView == null) {
        	contentView = InflaterUtils.inflate(R.layout.vip_todo_order_item);

        	viewHolder = new TodoOrderViewHolder(this);
			contentView.setTag(viewHolder);
			viewHolder.timeText = (TextView) contentView.findViewById(R.id.txt_appoint_time);
			viewHolder.destinationText = (TextView) contentView.findViewById(R.id.txt_appoint_destination);
			viewHolder.statusText = (TextView) contentView.findViewById(R.id.txt_order_status);
			viewHolder.startText = (TextView) contentView.findViewById(R.id.txt_start_loc);
        } else {
			viewHolder = (TodoOrderViewHolder) contentView.getTag();
        }
        PTodoOrders.TodoOrder order = getItemAt(position);
        {
        	viewHolder.timeText.setText(order.order_time);
        	// Appending "" turns the result into a String, so setText takes a CharSequence. If
        	// GetOrderStatus returned an int, setText(int) would treat it as a string resource id
        	// instead.
        	viewHolder.statusText.setText(OrderStatus.GetOrderStatus(order.order_status) + "");
        	viewHolder.startText.setText(order.start_loc);
        	viewHolder.destinationText.setText(order.dest_loc);
        }
        return contentView;
    }
}
