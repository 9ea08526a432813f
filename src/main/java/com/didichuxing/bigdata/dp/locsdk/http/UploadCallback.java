/*
 * Reports an upload's outcome: a failure code, or the response bytes on success.
 */
package com.didichuxing.bigdata.dp.locsdk.http;

import com.didichuxing.bigdata.dp.locsdk.LocResponse;

public interface UploadCallback {

    void onFailure(int code, LocResponse taskInfo);

    void onSuccess(byte[] result, LocResponse taskInfo);

}
