/*
 * Supplies the gateway configuration: a fixed gateway URL, plus a transport that sends each
 * request through the owning manager's NetworkClient.
 */
package com.alipay.mobile.datatunnel.ext;

import com.gateway.ConfigProvider;
import com.gateway.transport.Transport;

final class TunnelConfigProvider implements ConfigProvider {

  TunnelConfigProvider(TunnelManager tunnelManager) {
    this.tunnelManager = tunnelManager;
  }

  final TunnelManager tunnelManager;

  @Override
  public final String getGatewayUrl() {
    return "https://gateway.example/mgw.htm";
  }

  @Override
  public final Transport createTransport() {
    return new TunnelRequestFactory(this);
  }
}
