package vip.data;

public class PTodoOrders$TodoOrder {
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
    public PTodoOrders$CarPrice price;
}
