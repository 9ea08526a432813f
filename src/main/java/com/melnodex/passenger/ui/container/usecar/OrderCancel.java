package com.melnodex.passenger.ui.container.usecar;

import java.util.HashMap;

/**
 * Cancels the order of the choose-driver screen (request 203). chooseType says where the
 * passenger goes once it is cancelled: 1 home, 2 back to the order form.
 */
final class OrderCancel {

    private OrderCancel() {
    }

    static void send(FragmentChooseDriver fragment, int chooseType) {
        fragment.chooseType = chooseType;
        String oid = null;
        if (fragment.isCreatedOrder) {
            oid = fragment.createOrder == null ? null : fragment.createOrder.orderId;
        } else if (fragment.placeOrder != null) {
            oid = String.valueOf(fragment.placeOrder.orderId);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", oid == null ? "" : oid);
        fragment.showLoading();
        com.melnodex.passenger.core.AppContext.getInstance().getRequestHelper().request(203, params);
    }
}
