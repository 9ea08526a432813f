/*
 * Request and response shapes for fetching per-city configuration: the response carries a refresh
 * period, shared URLs and a list of cities, each with its center location and its own pair of API
 * links.
 */
package vip.data;

import java.util.List;

/*
 * Protocol helper class. Get city configuration.
 */
public class PConfigNew {

public static class BDLocation {
    public String name;
    public String address;
    public String input;
    public double lat;
    public double lng;
}

public static class CityInfo {
    public String name;
    public String abbr;
    public String en_name;
    public int id;
    public int baidu_id;
    public int cluster;
    public int[] pay_channel_switch_bytes;
    public int tip_switch;
    public int alipay_switch;
    // 是否支持及时单
    public int support_taxi;
    // 是否支持预约单,接机单,送机单
    public int suport_vip;
    /**
     * Has the same five fields under the same names as BaiduLocation.
     */
    public PConfigNew.BDLocation center_loc;
    public PConfigNew.ConfigURL conf;
}

public static class ConfigURL {
    public String api_link_v;
    public String api_link_t;
}

/**
 * For interface
 */
public static class ReqData {
    public String version;
}

/**
 * For interface
 */
public static class RespData {
    public int get_config_period_in_second;
    public String Sync_URL;
    public String Notify_URL;
    public String airport_fee;
    /**
     * Stays null unless set, because unlike PCheckOrder.RespData.cars it has no initial list.
     */
    public List<PConfigNew.CityInfo> cities;
    public int credit_card_1st_bind_bonus;
}
}
