package com.didi.sdk.net.rpc;

/**
 * Short name of {@link RpcApi}.
 */
public interface e extends RpcApi {
}
