/*
 * Stand-in for the mobile-gateway client library the Alipay data tunnel is built on (not available
 * from a registry): only the members the tunnel calls.
 */
package com.gateway;

/** The gateway address, taken from a ConfigProvider. */
public class GatewayConfig {
    private final ConfigProvider provider;

    public GatewayConfig(ConfigProvider provider) {
        this.provider = provider;
    }

    public String getGatewayUrl() {
        return provider.getGatewayUrl();
    }
}
