package com.melnodex.passenger.model.order.action;

import com.melnodex.passenger.core.request.RequestHelper;
import com.melnodex.passenger.model.order.OrderModel;

import java.util.HashMap;

/**
 * What the order form's confirm button does for the card that opened it: the request it sends
 * with the form's fields.
 */
public abstract class OrderAction {

    /** The request code the form is sent under; its answer comes back as a BusEvent of that code. */
    public abstract int getRequestCode();

    public void execute(OrderModel order, RequestHelper requestHelper) {
        HashMap<String, String> params = order.toParams();
        requestHelper.request(getRequestCode(), params);
    }
}
