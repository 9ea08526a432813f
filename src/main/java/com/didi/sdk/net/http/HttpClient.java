package com.didi.sdk.net.http;

/**
 * Marks a client that speaks HTTP(S).
 */
public interface HttpClient {
}
