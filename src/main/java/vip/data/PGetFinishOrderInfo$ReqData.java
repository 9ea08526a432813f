package vip.data;

/**
 * For interface
 */
public class PGetFinishOrderInfo$ReqData {
    /**
     * The only request parameter, as listed in PGetFinishOrderInfo.
     */
    public String order_id;
}
