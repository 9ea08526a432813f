package vip.data;

public class PTodoOrders$CarPrice {
    /**
     * Same four rates as PConfig$CarType, without id and name.
     */
    public float user_per_km;
    public float user_per_hour;
    public float user_vacant_fee;
    public float user_late_fee;
}
