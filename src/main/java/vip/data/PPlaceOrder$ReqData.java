package vip.data;

/**
 * For interface
 */
public class PPlaceOrder$ReqData {

    public int order_type;
    public String start_loc;
    public String dest_loc;
    public String order_time;
    public String actual_user_name;
    public String actual_user_phone;
    public float order_timeusage; // 0.05,0.5,1,1.5,2,2.5,3
    /**
     * Comma-separated car type ids, or "0" by default, per PPlaceOrder.
     */
    public String car_type_id;
    public int city_id;
    public String coupon;

    public String fp_postcode;
    public String fp_addr;
    public String fp_phone;
    public String fp_name;
    public String fp_title;
}
