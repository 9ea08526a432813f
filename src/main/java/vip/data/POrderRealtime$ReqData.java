package vip.data;

/**
 * For interface.
 */
public class POrderRealtime$ReqData {
    /**
     * order_id is the value returned when the order was placed.
     */
    public String order_id;
}
