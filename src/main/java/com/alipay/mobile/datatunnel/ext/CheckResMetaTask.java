/*
 * Runnable that runs the manager's periodic popup-message check on an executor thread.
 */
package com.alipay.mobile.datatunnel.ext;

final class CheckResMetaTask implements Runnable {

  CheckResMetaTask(TunnelManager tunnelManager) {
    this.tunnelManager = tunnelManager;
  }

  final TunnelManager tunnelManager;

  @Override
  public final void run() {
    tunnelManager.checkResMetaTaskInternal();
  }
}
