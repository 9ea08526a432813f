package com.melnodex.passenger.core.request;

import com.melnodex.passenger.core.ApiResponse;

/**
 * Answer of one request sent with its own callback instead of the bus; called on the main thread.
 */
public interface RequestCallback {
    void onResponse(ApiResponse response);

    void onError(StatusEvent error);
}
