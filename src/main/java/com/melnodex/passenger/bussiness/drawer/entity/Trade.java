/*
 * Serializable trade id and description, both given to the constructor and held in public fields.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import java.io.Serializable;

/**
 * 行业信息
 */
public class Trade implements Serializable {
    public String tradeId;
    public String tradeDesc;

    public Trade(String id, String desc) {
        this.tradeId = id;
        this.tradeDesc = desc;
    }
}
