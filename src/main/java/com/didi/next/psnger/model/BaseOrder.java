/*
 * Abstract order model holding an id, a numeric status and substatus, and a parsed order state.
 */
package com.didi.next.psnger.model;

import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.sdk.push.http.BaseObject;

/**
 * Order详情相关的数据
 */

public abstract class BaseOrder extends BaseObject {
    /**
     * All orders share the single HomeData instance, so a write through one order is seen by every
     * other.
     */
    public CommonData commonData = HomeData.getInstance();

    public String oid;
    public int status;
    public NextOrderState orderState;
    public int substatus = 0;

}
