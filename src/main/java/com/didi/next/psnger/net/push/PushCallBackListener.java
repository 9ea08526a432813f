/*
 * Callback for one parsed push message; the value may be null.
 */
package com.didi.next.psnger.net.push;

/**
 * Description: 后台推送回调函数
 */
public interface PushCallBackListener<T> {
    void onReceive(T t);
}
