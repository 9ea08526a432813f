package vip.data;

public class POrderRealtime$OrderReal {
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
