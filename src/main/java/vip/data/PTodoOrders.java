package vip.data;

import java.util.List;

/*
 * Protocol helper class. Get todo order list. This is used for 'MyPage' function.
 */
public class PTodoOrders {

public static class CarPrice {
    /**
     * Same four rates as PConfig.CarType, without id and name.
     */
    public float user_per_km;
    public float user_per_hour;
    public float user_vacant_fee;
    public float user_late_fee;
}

public static class ReqData {
    /**
     * Paging pair shared with the other list requests.
     */
    public int page_num;
    public int page_size;
}

/**
 * For re interface
 * 
 * 
 */
public static class RespData {
    /**
     * count is separate from the size of orders; orders is null until assigned.
     */
    public int count;
    public List<PTodoOrders.TodoOrder> orders;
}

public static class TodoOrder {
    /**
     * order_status holds an OrderStatus code. price is null until assigned.
     */
    public int order_status;
    public int order_count;
    public int star;
    public int eval;
    public String order_id;
    public String car_id;
    public String name;
    public String car_model;
    public String color;
    public int car_type;
    public String phone;
    public String plate_id;
    public String start_loc;
    public String dest_loc;
    public String order_time;
    public PTodoOrders.CarPrice price;
}
}
