package com.melnodex.passenger.core.net;

import com.melnodex.passenger.api.error.ErrorResponse;

/**
 * A request that could not reach the server, with the request code it was sent under.
 */
public class NoNetworkEvent extends ErrorResponse {
    public final int requestType;

    public NoNetworkEvent(int requestType, String message) {
        super(message);
        this.requestType = requestType;
    }
}
