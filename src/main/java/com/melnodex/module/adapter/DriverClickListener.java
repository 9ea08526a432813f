/*
 * Reports a tapped driver row to the adapter's DriverSelectListener, passing the car id and name
 * copied when the row was bound.
 */
package com.melnodex.module.adapter;

import android.view.View;

import vip.data.PCheckOrder;

final class DriverClickListener implements View.OnClickListener {
    final AcceptedDriverAdapter adapter;
    final PCheckOrder.CheckOrderCar car;
    String carId;
    String carName;

    DriverClickListener(
            AcceptedDriverAdapter accepteddriveradapter,
            PCheckOrder.CheckOrderCar checkordercar) {
        super();
        adapter = accepteddriveradapter;
        car = checkordercar;
        // Copied once here, so later changes to car_info do not reach the click.
        carId = car.car_info.car_id;
        carName = car.car_info.name;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onDriverSelected(carId, carName);
        }
    }
}
