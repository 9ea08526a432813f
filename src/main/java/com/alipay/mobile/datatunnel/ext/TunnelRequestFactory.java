/*
 * Transport that forwards each gateway request to the manager's NetworkClient and returns the
 * pending response future.
 */
package com.alipay.mobile.datatunnel.ext;

import com.gateway.transport.Request;
import com.gateway.transport.Response;
import com.gateway.transport.Transport;

import java.util.concurrent.Future;

final class TunnelRequestFactory implements Transport {

  final TunnelConfigProvider configProvider;

  TunnelRequestFactory(TunnelConfigProvider configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public final Future<Response> send(Request request) {
    // The client field is read on every send, so sends must happen before TunnelManager.release
    // sets it to null.
    return configProvider.tunnelManager.networkClient.execute(request);
  }
}
