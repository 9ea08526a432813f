package com.melnodex.passenger.net;

/**
 * A request of the order screens that got no usable answer.
 */
public class RequestError {
    /** HTTP status, or -1 without an answer. */
    public final int httpCode;
    public final String message;

    public RequestError(int httpCode, String message) {
        this.httpCode = httpCode;
        this.message = message;
    }
}
