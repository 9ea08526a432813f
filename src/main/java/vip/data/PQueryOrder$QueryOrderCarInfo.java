package vip.data;

/**
 * For re interface
 */
public class PQueryOrder$QueryOrderCarInfo {
    /**
     * Per PQueryOrder, an empty car object means the order was lost.
     */
    public String name;
    public String phone;
    public String car_model;
    public String plate_id;
}
