package com.melnodex.passenger.ui.container.coupon;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The passenger's coupons (for the city).
 */
public class CouponFragment extends SimpleScreenFragment {
    public static final String TAG = CouponFragment.class.getSimpleName();

    public static CouponFragment newInstance(Bundle bundle) {
        CouponFragment f = new CouponFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_coupon;
    }
}
