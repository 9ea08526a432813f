package vip.data;

public class PShowCars$CarPosition {
    public double lat;
    public double lng;
    public int car_type;
    /**
     * car_id is an int here, unlike the String car ids used elsewhere.
     */
    public int car_id;
}
