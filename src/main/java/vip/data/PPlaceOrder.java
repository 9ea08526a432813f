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
}
