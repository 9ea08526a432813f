package vip.data;

public class PConfigNew$BDLocation {
    /**
     * Same fields as BaiduLocation, but without its toString.
     */
    public String name;
    public String address;
    public String input;
    public double lat;
    public double lng;
}
