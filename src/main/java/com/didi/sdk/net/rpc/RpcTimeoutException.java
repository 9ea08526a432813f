package com.didi.sdk.net.rpc;

/**
 * An RPC that did not complete in time.
 */
public class RpcTimeoutException extends Exception {

    private static final long serialVersionUID = 1L;

    public RpcTimeoutException(String message) {
        super(message);
    }

    public RpcTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
