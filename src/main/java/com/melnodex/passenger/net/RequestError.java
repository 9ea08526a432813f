package com.melnodex.passenger.net;

/**
 * A request of the order screens that got no usable answer.
 */
public class RequestError {
    /** The answer's error code, or -1 without a usable answer. */
    public final int httpCode;
    public final String message;

    public RequestError(int httpCode, String message) {
        this.httpCode = httpCode;
        this.message = message;
    }
}
