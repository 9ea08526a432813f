package com.didi.sdk.net.rpc;

/**
 * Another name of {@link RpcApi} (the payment API uses it).
 */
public interface RpcService extends RpcApi {
}
