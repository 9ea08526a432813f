package vip.data;

public class POrderCar$ReqData {
    /**
     * order_id and car_id pick one car for the order, per POrderCar.
     */
    public String order_id;
    public String car_id;
}
