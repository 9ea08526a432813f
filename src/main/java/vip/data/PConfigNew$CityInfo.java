package vip.data;

public class PConfigNew$CityInfo {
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
     * center_loc and conf are null until assigned, so check them before dereferencing.
     */
    public PConfigNew$BDLocation center_loc;
    public PConfigNew$ConfigURL conf;
}
