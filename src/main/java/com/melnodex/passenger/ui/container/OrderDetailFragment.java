package com.melnodex.passenger.ui.container;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * Details of a running order (its order id).
 */
public class OrderDetailFragment extends SimpleScreenFragment {
    public static final String TAG = OrderDetailFragment.class.getSimpleName();

    public static OrderDetailFragment newInstance(Bundle bundle) {
        OrderDetailFragment f = new OrderDetailFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_order_detail;
    }
}
