/*
 * Keeps the current Order in a static field backed by ObjectCache under one key, so it outlives
 * the process. getOrder loads it lazily and falls back to an empty Order, never returning null.
 * createOrder stamps an id, the current time and a fresh state with status 7 onto the cached
 * order, stores it, and passes the stored order to OrderTrackingManager.
 */
package com.melnodex.passenger.bussiness.common;

import com.didi.next.psnger.business.OrderManager;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.lib.utils.ObjectCache;
import com.melnodex.passenger.lib.utils.StringUtils;

/**
 * 存储当前订单相关信息
 */
public class OrderStore {
    public static final String ORDER_STORE_KEY = "persist_order";

    private static Order cachedOrder;

    public static Order getOrder() {
        if (cachedOrder == null) {
            cachedOrder = ObjectCache.getObject(ORDER_STORE_KEY, Order.class);
            if (cachedOrder == null) {
                cachedOrder = new Order();
            }
        }

        return cachedOrder;
    }

    /**
     * A null order also deletes the stored copy. OrderManager holds it too (the trip page's chat reads its oid), as in createOrder.
     */
    public static void setOrder(Order order) {
        cachedOrder = order;
        OrderManager.setOrder(order);
        if (order == null) {
            ObjectCache.removeObject(ORDER_STORE_KEY);
        } else {
            ObjectCache.putObject(ORDER_STORE_KEY, order);
        }
    }

    public static void persistOrder(Order order) {
        ObjectCache.putObject(ORDER_STORE_KEY, order);

        // The field ends up holding what ObjectCache returns for the key, not necessarily the
        // argument itself.
        cachedOrder = ObjectCache.getObject(ORDER_STORE_KEY, Order.class);
    }

    public static String getOrderId() {
        if (hasOrder()) {
            return cachedOrder.oid;
        } else {
            return "";
        }
    }

    public static boolean hasOrder() {
        // getOrder fills cachedOrder first, so the field read right after is non-null; an order
        // with an empty oid counts as none.
        return getOrder() != null && !StringUtils.isEmpty(cachedOrder.getOid());
    }

    public static void flush() {
        if (cachedOrder != null) {
            ObjectCache.putObject(ORDER_STORE_KEY, cachedOrder);
        } else {
            ObjectCache.removeObject(ORDER_STORE_KEY);
        }
    }

    /**
     * Unlike setOrder(null), this leaves OrderManager holding whatever order it last received.
     */
    public static void clearOrder() {
        cachedOrder = null;

        ObjectCache.removeObject(ORDER_STORE_KEY);
    }

    /**
     *
     * @param id 订单ID
     * 保存订单ID，设置当前时间为订单创建时间，重置订单状态，然后更新到store
     */
    public static void createOrder(String id) {
        // cachedOrder must be non-null here, as after getOrder or setOrder with an order;
        // clearOrder leaves it null.
        cachedOrder.oid = id;
        OrderManager.setOrder(cachedOrder);
        cachedOrder.createTime = System.currentTimeMillis();

        cachedOrder.orderState = new NextOrderState();
        cachedOrder.orderState.status = 7;

        flush();

        //缓存订单信息
        OrderTrackingManager.getInstance().cacheOrder(ObjectCache.getObject(ORDER_STORE_KEY, Order.class));
    }
}
