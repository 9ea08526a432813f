/* Stand-in for the Baidu location SDK (com.baidu.location): only the members the v1 line calls; fixes come from the platform LocationManager. */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    private double latitude;
    private double longitude;
    private float radius;
    private String time;
    private int locType = TypeGpsLocation;
    private String city;
    private String addrStr;
    private String district;
    private String street;
    private String province;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAddrStr() { return addrStr; }
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
}
