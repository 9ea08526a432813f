/*
 * Stand-in for the mobile-gateway client library the Alipay data tunnel is built on (not available
 * from a registry): only the members the tunnel calls.
 */
package com.gateway;

import com.gateway.transport.Transport;

public interface ConfigProvider {
    String getGatewayUrl();

    Transport createTransport();
}
