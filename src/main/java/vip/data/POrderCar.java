package vip.data;

/*
 * Protocol helper class. User use it for dispatch an order to a car.
 */
public class POrderCar {

    // @formatter:off
    /* 
    参数	类型	描述
    order_id	String	订单编号
    car_id	    String	司机的车牌号
    q_id	    String	qid
        
    返回结果	类型	含义
    Status	Int	0,错误，1,成功.
    text	String  程序提示性语句
    */
    // @formatter:on

public static class ReqData {
    /**
     * order_id and car_id pick one car for the order, per POrderCar.
     */
    public String order_id;
    public String car_id;
}

/**
 * For re interface
 */
public static class RespData extends PQueryOrder.RespData {

}
}
