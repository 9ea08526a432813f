package vip.data;

/**
 * For interface
 * 
 */
public class PCancelOrder$ReqData {
    /**
     * Per the PCancelOrder table, text counts only when select_id is 0.
     */
    public String order_id;
    public String text;
    public int select_id;
}
