package vip.data;

import java.util.List;

/**
 * For re interface
 */
public class PConfig$RespData {
    public PConfig$UpdateInfo ui;
    public String api_link;
    /**
     * Seconds between config fetches. airports and car_types stay null until they are assigned.
     */
    public int get_config_period_in_second;
    public String airport_fee;
    public int support_vip;
    public int support_taxi;
    public List<PConfig$AirportData> airports;
    public List<PConfig$CarType> car_types;
    public int credit_card_1st_bind_bonus;
}
