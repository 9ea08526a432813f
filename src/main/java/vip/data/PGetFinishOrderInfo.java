package vip.data;

import java.util.HashMap;

/*
 * Describes the protocol. Get finished order details.
 */
public class PGetFinishOrderInfo {

    // @formatter:off
    /* 字段以及调用声明

       参数	描述
       order_id	订单编号
       order_time	订单时间
       order_info	时间、路程等乘车信息
       order_detail	主要包括乘客信息、车辆信息
       eval	成功评价后进行显示,优化后评价不显示星级（是否可以删除这个字段？）
       order_total_fee	订单价格
    */
    // @formatter:on

/**
 * For interface
 */
public static class ReqData {
    /**
     * The only request parameter, as listed in PGetFinishOrderInfo.
     */
    public String order_id;
}

/**
 * For re interface
 */
public static class RespData {
    public String order_id;
    public String order_time;
    public float fee_distance;
    public float fee_time_usage;
    /**
     * order_info, order_detail and order_total_fee are string maps. eval reuses
     * POrderEvaluation.OrderEvalData.
     */
    public HashMap<String, String> order_info;
    public HashMap<String, String> order_detail;
    public POrderEvaluation.OrderEvalData eval;
    public HashMap<String, String> order_total_fee;
}
}
