package vip.data;

/*
 * Protocol helper class. User use it for getting realtime data of an order.
 */
public class POrderRealtime {

    // @formatter:off
    /* 
    参数	        类型	描述
    order_id	String	用户提交订单时候返回


    返回结果
   
    car_id	String	订单编号
    status	Int	    0, 错误； 1,成功
    car_lat	Float	订单对应车的纬度
    car_lng	Float	订单对应车的经度
    distance Float	预估里程    
    time	Float	预估时间， 小时数
    rmb      String  预估费用
    car_type Int	车辆状态：见枚举OrderStatus
    {
    "order_real":
    {
    "car_id": "12313931344",
    "status": 1,
    "car_lat": 12.23456,
    "car_lng": 13.23456,
    "distance": 6.5,
    "time:0.25,
    "rmb":"大约30元" 
    "car_type": 3
    }
    } 
    */
    // @formatter:on

public static class OrderReal {
    //        car_id: "tel",
    //        status: 1,
    //        car_lat: 12.23456,
    //        car_lng: 13.23456,
    //        distance: 预估里程,(如果是在出发地，距离很近可以不返回)
    //        time: 预估时间
    //        rmb: "大约30元" // 此参数也就是预估费用 
    //        car_type:车辆状态：见枚举OrderStatus

    public double car_lat;
    public double car_lng;
    /**
     * order_status holds an OrderStatus code. GetOrderStatus maps unknown codes to max.
     */
    public int order_status;
    public String rmb;
    public int car_type;
    public float distance; //预估距离
    public float time; //预估时间
}

/**
 * For interface.
 */
public static class ReqData {
    /**
     * order_id is the value returned when the order was placed.
     */
    public String order_id;
}

/**
 * For re interface
 */
public static class RespData {
    /**
     * order_real is null until assigned, so check it before reading the car position.
     */
    public POrderRealtime.OrderReal order_real;
}
}
