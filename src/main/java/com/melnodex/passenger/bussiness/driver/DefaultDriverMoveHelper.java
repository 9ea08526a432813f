/*
 * A DriverMoveHelper that only passes its arguments on and adds no behavior of its own.
 */
package com.melnodex.passenger.bussiness.driver;

import android.content.Context;

import com.didi.map.MapContainerView;

public class DefaultDriverMoveHelper extends DriverMoveHelper {

    public DefaultDriverMoveHelper(Context context, MapContainerView mapView) {
        super(context, mapView);
    }
}
