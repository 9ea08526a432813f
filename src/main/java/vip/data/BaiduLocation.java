/*
 * Plain holder for a geocoded place: the query text, the resolved name and address, and its
 * coordinates.
 */
package vip.data;

public class BaiduLocation {
    public String input;
    public String address;
    public String name;
    public double lat;
    public double lng;

    @Override
    public String toString() {
        return String.format("BaiduLocation [input=%s, address=%s, name=%s, lat=%s, lng=%s]", input, address, name,
                lat, lng);
    }
}
