/*
 * Reads one accepted driver from its arguments and builds a plain AlertDialog. The choose button
 * reports that driver's id through the listener given to setOnDriverSelectedListener, and cancel
 * only closes the dialog.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.VIPDriverAccepted;

/**
 * One driver who accepted the order ("driverInfo"): name, car, distance and price, with a button
 * to choose this driver.
 */
public class DriverInfoDialog extends DialogFragment {
    public static final String TAG = DriverInfoDialog.class.getSimpleName();
    /**
     * This is not kept in the arguments, so it exists only when it was set on this instance.
     * Without it, choosing a driver just dismisses the dialog.
     */
    private OnDriverSelectedListener listener;

    public static DriverInfoDialog newInstance(Bundle bundle) {
        DriverInfoDialog d = new DriverInfoDialog();
        d.setArguments(bundle);
        return d;
    }

    public void setOnDriverSelectedListener(OnDriverSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold "driverInfo". Seven values fill dhf_driver_info in this order:
        // name, car model, plate, distance, price, star and order count.
        final VIPDriverAccepted driver = (VIPDriverAccepted) getArguments().getSerializable("driverInfo");
        String text = getString(R.string.dhf_driver_info, driver.name, driver.carModel, driver.carPlateId,
                driver.distance, driver.price, driver.star, driver.orderCount);
        return new AlertDialog.Builder(getActivity())
                .setTitle(driver.name)
                .setMessage(text)
                .setPositiveButton(R.string.dhf_choose_this_driver, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDriverSelected(driver.driverId);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
