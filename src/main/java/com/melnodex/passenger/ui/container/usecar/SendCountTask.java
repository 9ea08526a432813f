/*
 * Each run sends request 241 carrying the order id it reads from the fragment's current fields,
 * and sends it only while the fragment is still searching. The task keeps no state of its own, so
 * the fragment decides every run.
 */
package com.melnodex.passenger.ui.container.usecar;

import com.melnodex.passenger.core.AppContext;

import java.util.HashMap;
import java.util.TimerTask;

/**
 * Every 3 s while the order waits, asks its status with the number of drivers it was sent to
 * (request 241).
 */
final class SendCountTask extends TimerTask {
    private final FragmentChooseDriver fragment;

    SendCountTask(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String oid = null;
        // A created order carries its id as a string. A placed order carries a long where -1 means
        // it has no id yet, so nothing is sent in that case.
        if (fragment.isCreatedOrder) {
            oid = fragment.createOrder == null ? null : fragment.createOrder.orderId;
        } else if (fragment.placeOrder != null && fragment.placeOrder.orderId != -1L) {
            oid = String.valueOf(fragment.placeOrder.orderId);
        }
        // The isSearching check comes after the id is picked, so a stopped search sends nothing
        // even when an id exists.
        if (oid == null || !fragment.isSearching) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", oid);
        AppContext.getInstance().getRequestHelper().sendRequest(241, params);
    }
}
