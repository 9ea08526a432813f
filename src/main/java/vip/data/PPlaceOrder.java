package vip.data;

/*
 * Protocol helper class. User use it for place an order.
 */
public class PPlaceOrder {

    // @formatter:off
    /* 
    数据类型	参数	          描述
    int	        order_type	  预约单为1，接机为2，送机为3
    string	    start_loc	  出发点，airport为0，否则为纯文字
    String	    dest_loc	  目的地，airport为0，否则为纯文字
    String	    order_time	  yyyy-mm-dd HH:mm:ss
    String	    actual_user_name	
    string	    actual_user_phone	实际使用人手机号码
    float	    time_usage	  预估乘车时长
    string	    car_type_id	  车型ID，不同车型以逗号分隔，默认为0，即传递0
    string	    coupon	   优惠券id
    
    
    返回结果	    String	含义     count    int        可选取的车辆数量         status    int        程序运行是否成功，1,成功，0，失败         order_id     String        订单编号         wait_driver_time   int         等待司机的超时值         //这里也可能需要增加尝试次数         text    String        程序提示性语句          
    */
    // @formatter:on

/**
 * For interface
 */
public static class ReqData {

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

/**
 * For re interface
 */
public static class RespData {
    public String order_id;
    public int wait_selection_time;
    /**
     * wait_driver_time is the driver-wait timeout named in PPlaceOrder's table.
     */
    public int wait_driver_time;
}
}
