package com.didi.one.login.store;

/**
 * Set by a host that must check the account further (for example real-name checks) after the
 * passport login gave a token; it reports back through the callback.
 */
public interface FurtherAuthListener {
    void authenticate(String token, ResultCallback callback);
}
