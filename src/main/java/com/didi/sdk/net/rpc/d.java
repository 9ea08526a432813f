package com.didi.sdk.net.rpc;

/**
 * Short name of {@link RpcCallback}, which holds the callback's logic and extends this type, so an
 * RpcCallback can be passed wherever a d is asked for.
 */
public abstract class d<T> {

    d() {
    }
}
