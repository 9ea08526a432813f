package vip.data;

/*
 * Describes the protocol used for caller side to query the current order status,
 * especially for getting current order related information.
 */

public class PQueryOrder {

    // @formatter:off
    /* 字段以及调用声明
    字段	        描述
    order_status	订单状态编号
    order_type      订单的类型
    start_loc	    订单的起点地址
    appoint_time	约车时间
    order_timeusage 预约时长
    car	            车辆信息, 如果是JSON空字符串,代表订单流失
    car.name	    司机名称
    car.phone	    司机电话
    car.car_model	车型
    car.plate       车牌号
    
    eval	  成功评价后进行显示
      返回结果	String	  含义
     
    order_status	int	    见枚举OrderStatus,程序返回
    order_real	  OrderReal 司机的实时数据
    success 	  int	    0，查询失败，1，查询成功
    */
    // @formatter:on

/**
 * For re interface
 */
public static class QueryOrderCarInfo {
    /**
     * Per PQueryOrder, an empty car object means the order was lost.
     */
    public String name;
    public String phone;
    public String car_model;
    public String plate_id;
}

/**
 * For interface
 */
public static class ReqData {
    /**
     * Single request parameter, as in POrderRealtime.ReqData.
     */
    public String order_id;
}

public static class RespData {
    /**
     * order_status and order_type are raw codes for OrderStatus and OrderType.
     */
    public int order_status;
    public int order_type;
    public String start_loc;
    public String appoint_time;
    public float order_timeusage;
    public PQueryOrder.QueryOrderCarInfo car;
    public POrderRealtime.OrderReal order_real;
    public POrderEvaluation.OrderEvalData eval;
    public String cancel_alert_msg;
    public int cancel_time_threshold;
}
}
