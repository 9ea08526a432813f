package com.didi.sdk.net.rpc.annotation;

/**
 * Where a callback runs: MAIN posts it to the main looper; CHILD and WORKER call it on the
 * network thread that delivered the response.
 */
public enum ThreadType {
    MAIN,
    CHILD,
    WORKER
}
