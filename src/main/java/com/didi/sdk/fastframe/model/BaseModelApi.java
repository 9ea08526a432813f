package com.didi.sdk.fastframe.model;

/** A payment model (its RPC calls). */
public interface BaseModelApi {
}
