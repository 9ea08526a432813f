/*
 * Callback contract for one upload: either an error code or the raw response bytes.
 */
package com.didichuxing.bigdata.dp.locsdk.upload;

public abstract interface ResponseListener2 {
    public abstract void onReceiveError(int paramInt);

    public abstract void onReceiveResponse(byte[] paramArrayOfByte);
}
