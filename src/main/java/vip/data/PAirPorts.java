package vip.data;

import java.util.ArrayList;
import java.util.List;

/*
 * Protocol helper class. Get airport configuration.
 */
public class PAirPorts {

/**
 * For interface
 */
public static class Airport {
    public String name;
    public int city_id;
    /**
     * price starts as an empty list, so it is never null unless it is overwritten.
     */
    public List<PAirPorts.AirportPriceData> price = new ArrayList<PAirPorts.AirportPriceData>();
}

/**
 * For interface
 *
 */
public static class AirportPriceData {
	/**
	 * Has the same fields as PConfig.AirportPriceData, one for one.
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

/**
 * For interface
 * 
 */
public static class ReqData {
    /**
     * The request carries nothing but this version string.
     */
    public String version;
}

/**
 * For interface
 */
public static class RespData {
    /**
     * airports has no initializer, so it stays null until it is assigned.
     */
    public int get_airports_period_in_second;
    public List<PAirPorts.Airport> airports;
}
}
