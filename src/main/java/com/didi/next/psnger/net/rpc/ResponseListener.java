/*
 * Callback base whose three hooks do nothing by default, so subclasses override only the ones they
 * need.
 */
package com.didi.next.psnger.net.rpc;

import com.didi.sdk.push.http.BaseObject;

public abstract class ResponseListener<T extends BaseObject> {

    public void onSuccess(T object) {
    }

    /**
     * 请求失败时回调
     */
    public void onFail(T object) {
    }
    
    /**
     * 请求执行完毕后回调
     */
    public void onFinish(T object) {
    }

}
