package vip.data;

/**
 * For interface
 * 
 * 
 */
public class PForePrice$ReqData {
    /**
     * Same fields as PEstFee$ReqData plus city_id. Per PForePrice, not for 接机单 prices.
     */
    public int city_id;
    public int order_type;
    public String start_loc;
    public String dest_loc;
    public String order_time;
    public String couponid;
    public float time_usage;
}
