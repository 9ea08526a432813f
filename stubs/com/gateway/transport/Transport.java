/*
 * Stand-in for the mobile-gateway client library the Alipay data tunnel is built on (not available
 * from a registry): only the members the tunnel calls.
 */
package com.gateway.transport;

import java.util.concurrent.Future;

public interface Transport {
    Future<Response> send(Request request);
}
