package vip.data;

import java.util.List;

/**
 * For interface
 */
public class PConfigNew$RespData {
    /**
     * Seconds between config fetches. cities stays null until it is assigned.
     */
    public int get_config_period_in_second;
    public String Sync_URL;
    public String Notify_URL;
    public String airport_fee;
    public List<PConfigNew$CityInfo> cities;
    public int credit_card_1st_bind_bonus;
}
