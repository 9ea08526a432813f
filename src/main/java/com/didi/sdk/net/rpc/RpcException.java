package com.didi.sdk.net.rpc;

/**
 * An RPC failure with a code (an HTTP status, or -1 for transport and decoding errors).
 */
public class RpcException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RpcException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
