/*
 * Runnable that passes one submitted bundle to TunnelManager.startTasks on an executor thread, so
 * the binder call does not wait for that work.
 */
package com.alipay.mobile.datatunnel.ext;

import android.os.Bundle;

final class BundleTask implements Runnable {

  private final Bundle bundle;
  final TunnelManager tunnelManager;

  BundleTask(TunnelManager tunnelManager, Bundle bundle) {
    this.tunnelManager = tunnelManager;
    this.bundle = bundle;
  }

  @Override
  public final void run() {
    // 开始处理任务
    tunnelManager.startTasks(bundle);
  }
}
