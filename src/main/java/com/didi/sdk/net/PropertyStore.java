package com.didi.sdk.net;

/**
 * Named string properties of a client (e.g. the User-Agent parts of an RPC client).
 */
public interface PropertyStore {

    String getProperty(String name);

    boolean hasProperty(String name);

    void setProperty(String name, String value);
}
