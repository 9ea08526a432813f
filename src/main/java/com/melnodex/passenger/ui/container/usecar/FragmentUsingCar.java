package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.ServingOrder;
import com.melnodex.passenger.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * The order in service: its id and state while the driver comes and drives. Back returns to the
 * screen it was opened from (event 20103).
 */
public class FragmentUsingCar extends BaseFragment {
    public static final String TAG = FragmentUsingCar.class.getSimpleName();
    TextView orderText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, parent, savedInstanceState);
        titleText.setText(R.string.dhf_title_using_car);
        orderText = new TextView(getActivity());
        orderText.setId(R.id.dhf_using_car_order);
        container.addView(orderText);
        return v;
    }

    @Override
    public void refreshUi() {
        ServingOrder order = appFacade.getCurrentOrder();
        String id = appFacade.getOrderController().getOrderId();
        if (order != null && order.orderId != null) {
            id = order.orderId;
        }
        orderText.setText(getString(R.string.dhf_using_car_order, id == null ? "" : id, order == null ? 0 : order.status));
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        if (event.type == 10021 && isVisible()) {
            refreshUi();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_titlebar_before) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new BusEvent(20103));
    }
}
