package vip.data;

/**
 * For re interface
 */
public class PPlaceOrder$RespData {
    public String order_id;
    public int wait_selection_time;
    /**
     * wait_driver_time is the driver-wait timeout named in PPlaceOrder's table.
     */
    public int wait_driver_time;
}
