package com.melnodex.passenger.api.error;

/**
 * A request that got no usable answer: the message to show, if any.
 */
public class ErrorResponse {
    public String message;

    public ErrorResponse(String message) {
        this.message = message;
    }
}
