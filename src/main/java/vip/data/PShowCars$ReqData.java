package vip.data;

public class PShowCars$ReqData {
    /**
     * Centre point and the number of cars to show, per PShowCars.
     */
    public double lat;
    public double lng;
    public int num;
}
