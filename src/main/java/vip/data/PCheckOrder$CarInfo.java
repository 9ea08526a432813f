package vip.data;

public class PCheckOrder$CarInfo {
    /**
     * Driver and car details for one candidate in the PCheckOrder results.
     */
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
