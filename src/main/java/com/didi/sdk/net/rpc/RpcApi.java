package com.didi.sdk.net.rpc;

/**
 * Marker of an RPC interface: its methods carry the annotations of
 * {@link com.didi.sdk.net.rpc.annotation} and end with an {@link RpcCallback}. Instances come from
 * {@link RpcFactory}.
 */
public interface RpcApi {
}
