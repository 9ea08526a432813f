/*
 * Click listener that holds a CouponActivity reference; its onClick takes no action, so clicks it
 * receives change nothing.
 */
package com.melnodex.module.account;

import android.view.View;

final class CouponClickListener implements View.OnClickListener {
    final CouponActivity activity;

    CouponClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
