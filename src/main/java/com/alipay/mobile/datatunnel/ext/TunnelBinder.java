/*
 * Binder that the service returns from onBind. submit accepts a task bundle only when external
 * storage is mounted, then queues it on the manager's executor. The returned flag tells the caller
 * whether the bundle was queued; a null bundle or unmounted storage gives false.
 */
package com.alipay.mobile.datatunnel.ext;

import android.os.Bundle;
import android.os.Environment;

/**
 * remote service
 * 
 * 
 */
final class TunnelBinder extends AlipayDataTunnelStub {

    final AlipayDataTunnelService service;

    TunnelBinder(AlipayDataTunnelService service) {
        this.service = service;
    }

    /**
     * @param bundle <key, value> pair
     * */
    @Override
    public final boolean submit(Bundle bundle) {

        service.logState("有新任务: " + bundle);

        boolean executed = false;
        if (bundle != null) {
            boolean isExternalStorageReady = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (isExternalStorageReady) {

                service.logState("storage ready");
                executed = true;
            } else {
                service.logState("storage not ready");
                executed = false;
            }

            if (executed) {
                AlipayDataTunnelService.logBundle(bundle);
                // Processing happens later on another thread, so true means queued, not finished.
                service.tunnelManager.submitBundleTask(bundle);
            }
        }
        return executed;
    }
}
