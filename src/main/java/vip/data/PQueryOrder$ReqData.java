package vip.data;

/**
 * For interface
 */
public class PQueryOrder$ReqData {
    /**
     * Single request parameter, as in POrderRealtime$ReqData.
     */
    public String order_id;
}
