/*
 * Stand-in for the mobile-gateway client library the Alipay data tunnel is built on (not available
 * from a registry): only the members the tunnel calls.
 */
package com.gateway;

import com.gateway.transport.Transport;

/** The gateway address and the transport calls go through, taken from a ConfigProvider. */
public class GatewayConfig {
    private final ConfigProvider provider;

    public GatewayConfig(ConfigProvider provider) {
        this.provider = provider;
    }

    public String getGatewayUrl() {
        return provider.getGatewayUrl();
    }

    public Transport getTransport() {
        return provider.createTransport();
    }
}
