package com.melnodex.passenger.bussiness.pay;

/**
 * Outcome of a third-party payment: paid, or not with the channel's code and message.
 */
public interface PayCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
