package vip.data;

import java.util.HashMap;

/**
 * For re interface
 */
public class PGetFinishOrderInfo$RespData {
    public String order_id;
    public String order_time;
    public float fee_distance;
    public float fee_time_usage;
    /**
     * order_info, order_detail and order_total_fee are string maps. eval reuses
     * POrderEvaluation$OrderEvalData.
     */
    public HashMap<String, String> order_info;
    public HashMap<String, String> order_detail;
    public POrderEvaluation$OrderEvalData eval;
    public HashMap<String, String> order_total_fee;
}
