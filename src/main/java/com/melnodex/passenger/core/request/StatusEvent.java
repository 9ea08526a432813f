package com.melnodex.passenger.core.request;

import com.melnodex.passenger.core.net.NoNetworkEvent;

/**
 * Event 10101: a request failed. code is the server's status code (or -1 without an answer),
 * requestType the request it belongs to.
 */
public class StatusEvent extends NoNetworkEvent {
    public final int code;

    public StatusEvent(int requestType, int code, String message) {
        super(requestType, message);
        this.code = code;
    }
}
