package com.didi.next.psnger.business.onservice.model;

import java.io.Serializable;

/**
 * Fee objection of an order: the entrance text, the objection page data and the extra message.
 */
public class CarChargeDissentModel implements Serializable {

    public final String entrance;
    public final String pageInfo;
    public final String extraMsg;

    public CarChargeDissentModel(String entrance, String pageInfo, String extraMsg) {
        this.entrance = entrance;
        this.pageInfo = pageInfo;
        this.extraMsg = extraMsg;
    }
}
