package vip.data;

import java.util.ArrayList;
import java.util.List;

/*
 * Protocol helper class. Get configuration.
 */
public class PConfig {

/**
 * For interface。
 */
public static class AirportData {
    public String name;
    /**
     * price starts as an empty list rather than null.
     */
    public List<PConfig.AirportPriceData> price = new ArrayList<PConfig.AirportPriceData>();
}

/**
 * For interface。
 * 
 * 
 */
public static class AirportPriceData {
    /**
     * Has the same fields as PAirPorts.AirportPriceData, one for one.
     */
    public int car_type_id;
    public float min_km;
    public float min_time;
    public float min_fee;
    public float per_km;
    public float per_hour;
    // 空驶里程
    public float vacant_km;
    // 义从1Km到2Km,是否还计费,一般不用计费
    public byte from1to2;
}

public static class CarType {
    /**
     * Carries the same four user_* rates as PTodoOrders.CarPrice, plus id and name.
     */
    public int id;
    public String name;
    public float user_per_km;
    public float user_per_hour;
    public float user_vacant_fee;
    public float user_late_fee;
}

/**
 * For interface
 */
public static class ReqData {
    /**
     * The request carries only this version string.
     */
    public String version;
}

/**
 * For re interface
 */
public static class RespData {
    public PConfig.UpdateInfo ui;
    public String api_link;
    /**
     * Seconds between config fetches. airports and car_types stay null until they are assigned.
     */
    public int get_config_period_in_second;
    public String airport_fee;
    public int support_vip;
    public int support_taxi;
    public List<PConfig.AirportData> airports;
    public List<PConfig.CarType> car_types;
    public int credit_card_1st_bind_bonus;
}

public static class UpdateInfo {
    /**
     * Update details: version, link and dest, all strings that are null until set.
     */
    public String version;
    public String link;
    public String dest;
}
}
