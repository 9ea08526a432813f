/*
 * Holds an owning HttpAsyncTaskForVip and an error code, set to -1 when the reply is empty or
 * null.
 */
package com.melnodex.module.task;

public final class VipRequestTaskErrorHolder {

    public VipRequestTaskErrorHolder(HttpAsyncTaskForVip owner) {
        this.owner = owner;
    }
    final HttpAsyncTaskForVip owner;
    public int code;
}
