/*
 * Asks the server to delete a swiped past trip with request 235, showing the loading state and
 * remembering the swiped position in the fragment for when the reply comes.
 */
package com.melnodex.passenger.ui.container.trip;

import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.model.data.Trip;
import com.quarevio.require.ListTouchHandler;

import java.util.HashMap;

/**
 * A past trip swiped aside is deleted (request 235); the row goes once the server agrees.
 */
final class ListScrollCallback implements ListTouchHandler.Callback {
    private final FragmentUserTrip fragment;

    ListScrollCallback(FragmentUserTrip fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSwiped(int position) {
        // Positions outside the history list are ignored.
        if (position < 0 || position >= fragment.historyTrips.size()) {
            return;
        }
        // removePosition holds a single position, so it reflects only the latest swipe.
        fragment.removePosition = position;
        Trip t = fragment.historyTrips.get(position);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", t.orderId);
        fragment.showLoading();
        AppContext.getInstance().getRequestHelper().request(235, params);
    }
}
