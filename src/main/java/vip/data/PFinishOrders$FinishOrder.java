package vip.data;

/**
 * For re interface.
 */
public class PFinishOrders$FinishOrder {
    /**
     * Summary row of a finished order. order_id is the value PGetFinishOrderInfo$ReqData takes.
     */
    public String order_id;
    public String start_loc;
    public String dest_loc;
    public String order_time;
    public int type;
}
