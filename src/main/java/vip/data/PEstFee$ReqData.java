package vip.data;

/**
 * For interface
 */
public class PEstFee$ReqData {
    /**
     * order_type holds an OrderType code. Per PEstFee, do not use this request for 接机单 prices.
     */
    public int order_type;
    public String start_loc;
    public String dest_loc;
    public String order_time;
    public String couponid;
    public float time_usage;
}
