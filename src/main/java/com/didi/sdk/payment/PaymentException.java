/*
 * Checked exception carrying only a message; PaymentSession.verifyPassword declares it.
 */
package com.didi.sdk.payment;

public class PaymentException extends Exception {
    public PaymentException(String message) {
        super(message);
    }
}
