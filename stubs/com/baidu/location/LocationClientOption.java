/* Stand-in for the Baidu location SDK (com.baidu.location): only the members the v1 line calls; fixes come from the platform LocationManager. */
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private String addrType = "";

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
    public void setAddrType(String addrType) { this.addrType = addrType; }
    public String getAddrType() { return addrType; }
}
