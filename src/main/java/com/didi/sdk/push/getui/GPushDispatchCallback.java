/*
 * Callback contract that receives a raw byte payload together with an Android Context.
 */
package com.didi.sdk.push.getui;

import android.content.Context;

public interface GPushDispatchCallback {

    void dispatcherMsg(byte[] data, Context context);

}
