/*
 * Order screen built on YCarBaseOrderActivity that only supplies its layout, its title and
 * fragment type 3. The base class puts that type under "type_key" when it adds the publish
 * fragment after the entrance animation. Nothing extra runs when that content appears.
 */
package com.melnodex.passenger.bussiness.order.bespoke;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.order.common.YCarBaseOrderActivity;

public class YCarOrderBespokeActivity extends YCarBaseOrderActivity {

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, YCarOrderBespokeActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ycar_order_bespoke_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.yc_bespoke_title;
    }

    @Override
    protected int getFragmentType() {
        return 3;
    }

    @Override
    protected void onContentShown() {

    }

}
