package vip.data;

public class PQueryOrder$RespData {
    /**
     * order_status and order_type are raw codes for OrderStatus and OrderType.
     */
    public int order_status;
    public int order_type;
    public String start_loc;
    public String appoint_time;
    public float order_timeusage;
    public PQueryOrder$QueryOrderCarInfo car;
    public POrderRealtime$OrderReal order_real;
    public POrderEvaluation$OrderEvalData eval;
    public String cancel_alert_msg;
    public int cancel_time_threshold;
}
