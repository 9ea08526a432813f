package com.didi.sdk.fastframe.entity;

import java.io.Serializable;

/** The errno/errmsg head of a payment service answer; subclasses add their data field. */
public class RpcBase implements Serializable {
    public int errno = -1;
    public String errmsg;

    public boolean isSuccess() {
        return errno == 0;
    }
}
