package vip.data;

/**
 * For interface
 *
 */
public class PAirPorts$AirportPriceData {
	/**
	 * Has the same fields as PConfig$AirportPriceData, one for one.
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
