package com.melnodex.passenger.bussiness.order.send;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.order.common.YCarBaseOrderActivity;
import com.melnodex.passenger.bussiness.order.common.YCarPublishCommonFragment;

/**
 * Airport drop-off: the form of YCarPublishCommonFragment in drop mode (type_key 2), where the
 * start is an address and the destination is an airport picked with AirportSearchActivity.
 * The counterpart of YCarPickUpAirportActivity, without its flight-number header.
 */
public class YCarSendAirportActivity extends YCarBaseOrderActivity {

    public static void start(FragmentActivity activity) {
        // No "fromRestore" extra, so the base class starts from a fresh order.
        Intent intent = new Intent(activity, YCarSendAirportActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ycar_send_airport_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.yc_send_airport_title;
    }

    @Override
    protected int getFragmentType() {
        return YCarPublishCommonFragment.TYPE_DROP;
    }

    @Override
    protected void onContentShown() {

    }
}
