// Stand-in for the Tencent location type of the same name (com.tencent.map.location.LocationResult): a fix as
// the guidance engine reads it.
package com.tencent.map.location;

public class LocationResult {
    public double latitude;
    public double longitude;
    public int accuracy;
    public float direction;
    public float speed;
    public double timestamp;
}
