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
}
