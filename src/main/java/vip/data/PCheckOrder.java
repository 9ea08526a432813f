/*
 * Request and response shapes for polling an order's candidate cars: the request pages through
 * results, and each response entry wraps a car's details with distance and time estimates.
 */
package vip.data;

import java.util.ArrayList;
import java.util.List;

/*
 * Protocol helper class. This result shall be shown on map.
 */
public class PCheckOrder {

public static class CarInfo {
    public String car_id;
    public String plate_id;
    public String name;
    public String car_model;
    public String color;
    public String car_type;
    public int star;
    public int order_count;
    public String phone;
}

public static class CheckOrderCar {
    public PCheckOrder.CarInfo car_info;
    public float distance_km;
    public float time_hour;
    public int served_me;
}

public static class ReqData {
    public String order_id;
    public int waitting_sec;
    public int page_num;
    public int page_size;
}

/**
 * For interface
 */
public static class RespData {
    public int status;
    public int count;
    /**
     * Starts as an empty list, so code can add entries without a null check.
     */
    public List<PCheckOrder.CheckOrderCar> cars = new ArrayList<PCheckOrder.CheckOrderCar>();
}
}
