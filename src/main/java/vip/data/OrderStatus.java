package vip.data;

/*
 * Represents a order status.
 */
public enum OrderStatus {
    
    // Order is waiting for assigning a driver.
    等待接单(0),
    
    // Driver has accepted the order.
    司机已接单(1),
    
    // Driver has reached the starting location.
    司机已到达(2),
    
    // Driver is billing this order, ticking.
    计费中(3),
    
    // Stop ticking.
    停止计费(4),
    
    // Driver has finished the billing, wait for payment.
    等待付款(5),
    
    // Payment finished, waiting for evaluation.
    付款完成等待评价(6),
    
    // Evaluation is done for this order.
    评价完成(7),
    
    // Cancelled order.
    取消(51),
    
    // No driver is available for the order.
    没有司机(52),
    
    // Re-dispatching this order, waiting for drivers to take it.
    正在重新派发(53),
    
    // Failed order.
    失败(54),
    
    // No available driver is assigned to this air-port/VIP order.
    另派订单没有司机(55),
    
    // To indicate the max value of this enum; also returned for unknown values.
    max(99);

    /**
     * Wire code of the status. The normal flow uses 0 to 7 and abnormal endings use 51 to 55.
     */
    private int value;

    OrderStatus(int v) {
        this.value = v;
    }

    // @formatter:off
    public static OrderStatus
         GetOrderStatus(int v) {
        // @formatter:on
        for (OrderStatus type : OrderStatus.values()) {
            // Linear scan over values(). Any unknown code maps to max, so a result of max cannot
            // be told apart from bad input.
            if (v == type.value) {
                return type;
            }
        }
        return OrderStatus.max;
    }

    public final int GetValue() {
        return this.value;
    }

    // Does this order status mean order is done?
    public final boolean IsFinish() {
        // 付款完成等待评价 counts as finished even though evaluation is still pending. 等待付款, 正在重新派发 and
        // max return false.
        switch (this) {
            case 付款完成等待评价:
            case 评价完成:
            case 取消:
            case 没有司机:
            case 失败:
            case 另派订单没有司机:
                return true;
        }
        return false;
    }
    
    // Whether the order ended with a 'not good' status and needs clean-up.
    public final boolean NeedCleanUp() {
        // Every status here is also finished under IsFinish. 付款完成等待评价 and 评价完成 need no clean-up.
        switch (this) {
            case 取消:
            case 没有司机:
            case 另派订单没有司机:
            case 失败:
                return true;
        }
        return false;
    }
}
