/*
 * Binds finished orders into recycled rows, caching views in a FinishedOrderViewHolder stored as
 * the view's tag. Each bind writes the order id, time, start and destination, then a status label
 * chosen from the order type.
 */
package com.melnodex.module.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.utils.InflaterUtils;

import vip.data.PFinishOrders;

public final class FinishedOrderAdapter extends
		BaseListAdapter<PFinishOrders.FinishOrder> {

	@Override
	public final View getView(int position, View contentView, ViewGroup parent) {
		FinishedOrderViewHolder viewHolder;
		 if (contentView == null) {
			 contentView = InflaterUtils.inflate(R.layout.vip_history_order_item);

			 viewHolder = new FinishedOrderViewHolder(this);
			 contentView.setTag(viewHolder);

			 viewHolder.orderIdText = (TextView) contentView.findViewById(R.id.txt_order_id);
			 viewHolder.statusText = (TextView) contentView.findViewById(R.id.txt_order_status);
			 viewHolder.timeText = (TextView) contentView.findViewById(R.id.txt_order_time);
			 viewHolder.startText = (TextView) contentView.findViewById(R.id.txt_start_position);
			 viewHolder.endText = (TextView) contentView.findViewById(R.id.txt_end_position);
			 viewHolder.evaluateText = (TextView) contentView.findViewById(R.id.txt_to_evaluate);
         } else {
			 viewHolder = (FinishedOrderViewHolder) contentView.getTag();
         }
         PFinishOrders.FinishOrder order = getItemAt(position);
         {
        	 // Prefixes the id with "№ ", so id 1024 shows as "№ 1024".
        	 viewHolder.orderIdText.setText("№ " + order.order_id);
        	 viewHolder.timeText.setText(order.order_time);
        	 viewHolder.startText.setText(order.start_loc);
        	 viewHolder.endText.setText(order.dest_loc);

        	 // A type of 1 shows "已完成" in red, and every other value, including 0, shows "取消" in
        	 // gray. Both branches set text and color because a recycled row keeps the previous
        	 // order's styling.
        	 if (order.type == 1) {
        		 viewHolder.statusText.setText("已完成");
        		 viewHolder.statusText.setTextColor(Color.RED);
        	 } else {
        		 viewHolder.statusText.setText("取消");
        		 viewHolder.statusText.setTextColor(Color.GRAY);
        	 }
         }
         return contentView;
 
	}
}
