/*
 * Android service that owns one TunnelManager for its lifetime and routes work to it. onCreate
 * builds the manager, and onDestroy releases it and clears the field, so every command and binder
 * call depends on onCreate having run first. Clients reach the service in two ways. Binding
 * returns a TunnelBinder that queues task bundles. Start commands carry an integer action type
 * that triggers a popup check, a download restart with polling, or an install.
 */
package com.alipay.mobile.datatunnel.ext;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.gateway.util.Logger;

public class AlipayDataTunnelService extends Service {
  TunnelManager tunnelManager;

  /**
   * 打印bundle中的所有键值对
   * 
   * @param bundle 新任务
   */
  static void logBundle(Bundle bundle) {
    // getString returns null for values that are not strings, so such extras are logged as null
    // instead of their real value.
    for (String key : bundle.keySet()) {
      Logger.debug("AlipayDataTunnel/Service", key + ":" + bundle.getString(key));
    }
  }

  /**
   * 打印当前状态信息
   * 
   * @param msg 自定义的信息
   */
  final void logState(Object msg) {
    Logger.warn("AlipayDataTunnel/Service", "进程:" + Process.myUid() + ",service: " + this);
    // 打印自定义的信息
    Logger.debug("AlipayDataTunnel/Service", "" + msg);
  }

  public IBinder onBind(Intent intent) {
    logState(">>>>>onBind");
    return new TunnelBinder(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    logState("onCreate：" + this);
    tunnelManager = new TunnelManager(this.getApplicationContext());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    logState("onDestroy:" + this);
    tunnelManager.release();
    tunnelManager = null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    logState(intent);
    if (intent == null) {
      return super.onStartCommand(intent, flags, startId);
    }

    String action = intent.getAction();
    if ("com.alipay.mobile.datatunnel.ext.action.MAIN".equals(action)) {
      int actionType = intent.getIntExtra("action_type", 0);
      // Intents without the MAIN action, or with an unknown action_type (default 0), fall through
      // to the superclass result without touching the manager.
      switch (actionType) {
        // 801 is the action type sent by the repeating alarm that TunnelManager.startPolling arms.
        // The check itself runs on the manager's executor.
        case 801:
          logState("ACTION_TICK, 检查是否有ResMeta需要执行task");
          tunnelManager.checkAllResMetaTasks();
          break;
        case 802:
          logState("ACTION_NETWORK, 网络状态有变");
          // Asks the download manager to resume its tasks, then re-arms polling. startPolling does
          // nothing once polling has started.
          tunnelManager.stopPollingTasks();
          tunnelManager.startPolling();
          break;
        // 904 is the action type sent when a notification posted by TunnelManager.executePopTask
        // is tapped. It carries the uuid of the resource to install.
        case 904:
          String uuid = intent.getStringExtra("uuid");
          logState("ACTION_INSTALL, 安装：" + uuid);
          tunnelManager.executeInstallTaskById(uuid);
          break;
        default:
          break;
      }
    }

    return super.onStartCommand(intent, flags, startId);
  }

  public boolean onUnbind(Intent intent) {
    logState("<<<<<onUnbind");
    return super.onUnbind(intent);
  }

}
