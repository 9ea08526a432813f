/*
 * Handles the coupon use button of MyCouponActivity. Once the activity has loaded and holds a
 * non-empty url, it reads the numeric type in param1. Type 1 opens the VIP page after storing the
 * param3 and param4 addresses in AppState. Any other type brings the main container to the front,
 * with url passed as the "ciid" extra. Both branches finish the activity and set AppState's start
 * and end city from url and param2. Otherwise a hint dialog is shown instead.
 */
package com.melnodex.module.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melnodex.global.AppState;
import com.melnodex.module.ui.container.DHFVipActivity;
import com.melnodex.module.ui.container.MelnodexMainContainer;
import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;

/**
 * 优惠券使用按钮监听
 */
final class CouponUseClickListener implements View.OnClickListener {
    final MyCouponActivity activity;

    CouponUseClickListener(MyCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.loaded && !TextUtils.isEmpty(activity.url)) {
            int tmpType = 0;
            try {
                // A null or non-numeric param1 leaves the type at 0, which takes the main-page
                // branch.
                tmpType = Integer.parseInt(activity.param1);
            } catch (Exception e) {
            }
            // type为1时跳转到DHFVipActivity页面
            if (tmpType == 1) {
                AppState.getInstance().startAddress = activity.param3;
                AppState.getInstance().endAddress = activity.param4;

                Intent intent = new Intent(activity, DHFVipActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // 否则返回主页面，并带上ciid
                Intent intent = new Intent(activity, MelnodexMainContainer.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("ciid", activity.url);
                activity.startActivity(intent);
                activity.finish();
            }

            AppState.getInstance().startCity = activity.url;
            AppState.getInstance().endCity = activity.param2;
        } else {
            DialogUtils.showMessageDialog(activity.getResources().getString(R.string.hint_chance_coupon));
        }
    }
}
