package vip.data;

public class PConfig$CarType {
    /**
     * Carries the same four user_* rates as PTodoOrders$CarPrice, plus id and name.
     */
    public int id;
    public String name;
    public float user_per_km;
    public float user_per_hour;
    public float user_vacant_fee;
    public float user_late_fee;
}
