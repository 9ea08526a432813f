package vip.data;

public class PCheckOrder$CheckOrderCar {
    /**
     * car_info is null until assigned, so check it before reading driver details.
     */
    public PCheckOrder$CarInfo car_info;
    public float distance_km;
    public float time_hour;
    public int served_me;
}
