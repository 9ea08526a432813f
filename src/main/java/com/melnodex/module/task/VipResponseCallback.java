/*
 * Receiver for HttpAsyncTaskForVip; isActive is checked first, and false suppresses both onResult
 * and onError.
 */
package com.melnodex.module.task;

import com.melnodex.entity.vip.VIPResponse.CommonPara;

public interface VipResponseCallback {
    public void onResult(int commandId, CommonPara para, Object data);

    public void onError(int commandId);

    public boolean isActive();
}
