package com.melnodex.passenger.ui.container;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.container.usecar.TripDetailFragment;

/**
 * Details of a running order ("orderid", as the home hands it): the order's detail, as for a trip.
 */
public class OrderDetailFragment extends TripDetailFragment {
    public static final String TAG = OrderDetailFragment.class.getSimpleName();

    public static OrderDetailFragment newInstance(Bundle bundle) {
        OrderDetailFragment f = new OrderDetailFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected String orderId() {
        return getArguments().getString("orderid");
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_order_detail;
    }
}
