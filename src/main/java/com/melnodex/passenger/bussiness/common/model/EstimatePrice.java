/*
 * Keeps an estimated price for an order and car level, together with a small state machine and a
 * timestamp. setPrice stores the price and marks it active. invalidate and reset move the state to
 * invalid or idle without clearing the price, so getPrice can still return an older value while
 * isActive reports false. Expiry is tracked apart from state: isExpired compares the current clock
 * with whatever timestamp setTimestamp last stored.
 */
package com.melnodex.passenger.bussiness.common.model;

import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.order.model.YCarEstimatePrice;

public class EstimatePrice extends BaseObject{
    /**
     * 3600 * 1000 / 10 is 360000 ms, that is six minutes.
     */
    private static final long EXPIRY_MILLIS = 3600*1000/10;

    private static final int STATE_INVALID = -1;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_IDLE = 2;

    private Order order;
    private int  levelType;
    private YCarEstimatePrice price;
    private long timestamp;
    /**
     * The state starts idle. setPrice moves it to active, invalidate to invalid, and reset moves it
     * back to idle.
     */
    private int  state = STATE_IDLE;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public void setPrice(YCarEstimatePrice price) {
        this.price = price;
        state = STATE_ACTIVE;
    }

    public YCarEstimatePrice getPrice() {
        return price;
    }

    /**
     * 设置评估价过期
     */
    public void invalidate() {
        state = STATE_INVALID;
    }

    /**
     * 评估价是否有效
     */
    public boolean isActive() {
        return state == STATE_ACTIVE;
    }

    /**
     * Returns null when no price has been set. Otherwise it returns the fee number of the first
     * estimate entry.
     */
    public String getPriceValue() {
        if (price == null) {
            return null;
        }

        return price.estimateData.get(0).estimateFeeNum;
    }

    /**
     * 判断评估价是否过期
     * @return 是否过期
     */
    public boolean isExpired() {
        // For example, a timestamp set 400000 ms ago exceeds 360000 and counts as expired. A
        // timestamp that was never set stays 0, so any real clock time reads as expired.
        return System.currentTimeMillis() - getTimestamp() > EXPIRY_MILLIS;
    }

    /**
     * 是否空闲状态
     */
    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    /**
     * 重置为空闲状态
     */
    public void reset() {
        state = STATE_IDLE;
    }
}
