/*
 * Starts the tunnel service in the caller's own package and binds to it. The bundle goes to a
 * connection that submits it once bound.
 */
package com.alipay.mobile.datatunnel.ext;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

/**
 * 使用intent调用instance service
 * <ul>
 * <li>绑定远程服务</li>
 * <li>提交任务</li>
 * </ul>
 *
 *
 */
public final class TunnelServiceLauncher {
  public static void launch(Context context, Bundle bundle) {
    Intent serviceIntent = new Intent("com.alipay.mobile.datatunnel.ext.action.MAIN");
    serviceIntent.setPackage(context.getPackageName());

    // The service is started before binding, so it keeps running after the connection unbinds
    // itself.
    context.startService(serviceIntent);

    final ServiceConnection conn = new TunnelServiceConnection(bundle, context);
    context.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
  }
}
