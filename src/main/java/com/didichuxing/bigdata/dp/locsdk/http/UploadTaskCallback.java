/*
 * Sits between UploadTask and its listener: logs each result through LocLog, then forwards it to
 * the owner's listener if one was given. It reads owner.listener at call time, so it can be
 * created during the owner's field initialization.
 */
package com.didichuxing.bigdata.dp.locsdk.http;

import com.didichuxing.bigdata.dp.locsdk.LocLog;
import com.didichuxing.bigdata.dp.locsdk.LocResponse;

class UploadTaskCallback implements UploadCallback {

    final UploadTask owner;

    UploadTaskCallback(UploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int code, LocResponse taskInfo) {
        LocLog.log(code + "");

        if (owner.listener != null) {
            owner.listener.onFailure(code, taskInfo);
        }
    }

    @Override
    public void onSuccess(byte[] result, LocResponse taskInfo) {
        LocLog.log(result + "");

        if (owner.listener != null) {
            owner.listener.onSuccess(result, taskInfo);
        }
    }
}
