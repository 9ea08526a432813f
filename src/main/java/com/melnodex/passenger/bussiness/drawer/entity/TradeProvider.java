/*
 * Supplies a trade id and its description, the two values Trade holds.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

/**
 * 行业信息接口
 */
public interface TradeProvider {
    String getTradeId();
    String getTradeDesc();
}
