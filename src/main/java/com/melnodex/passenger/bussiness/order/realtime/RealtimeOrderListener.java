/*
 * Combines the map gesture callbacks of MapController.GestureListener, redeclared here with
 * @Override, with two more callbacks for a chosen departure address and a refresh request, so one
 * listener receives both map input and address events.
 */
package com.melnodex.passenger.bussiness.order.realtime;

import com.melnodex.passenger.component.departure.model.DepartureAddress;
import com.melnodex.passenger.component.map.MapController;

public interface RealtimeOrderListener extends MapController.GestureListener {
    void onAddressSelected(DepartureAddress departureAddress);
    void onRefresh();

    @Override
    boolean onScroll(float v, float v1);

    @Override
    boolean onDown(float x, float y);

    @Override
    boolean onUp(float x, float y);

    @Override
    boolean onDoubleTap(float x, float y);

    @Override
    void onMapStable();

    @Override
    boolean onSingleTap(float x, float y);

    @Override
    boolean onLongPress(float x, float y);

    @Override
    boolean onFling(float x, float y);
}
