/*
 * Item-click listener for the previous-orders list. It takes the clicked row's map from the
 * activity's orderAdapter and asks PreviousOrderActivity to request that order's details.
 */
package com.melnodex.module.account;

import android.view.View;
import android.widget.AdapterView;

import com.melnodex.utils.Logger;

final class PreviousOrderItemClickListener implements AdapterView.OnItemClickListener {
    final PreviousOrderActivity activity;

    PreviousOrderItemClickListener(PreviousOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.debug("Testing", "previous_lv");
        // Each row map must hold an "orderid" entry; that value's toString result is the id passed
        // to requestOrderDetail.
        String orderId = activity.orderAdapter.getItemAt(position).get("orderid").toString();
        PreviousOrderActivity.requestOrderDetail(activity, orderId);
    }
}
