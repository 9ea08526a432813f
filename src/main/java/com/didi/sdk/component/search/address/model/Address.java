/*
 * Holds one place as a mutable value object whose field names match the JSON keys, so Gson can map
 * answers onto it directly. parse updates it from org.json, one key at a time, and leaves a field
 * alone when its key is absent. Most getters return a field unchanged, and the overloads taking a
 * type or product line ignore that argument. clone gives a shallow copy.
 */
package com.didi.sdk.component.search.address.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A place: coordinates, display name, street address and city, as the search, departure and
 * order screens pass it around. Field names are the JSON keys of the address services, so
 * Gson and {@link #parse(JSONObject)} read the same answers.
 */
public class Address implements Serializable, Cloneable {
    /**
     * Fixed so Java-serialized instances still read back while this stays 1.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String name;
    private String displayname;
    private String address;
    private String fulladdress;
    private String shortname;
    private String alias;
    private double lat;
    private double lng;
    private int coordinate_type;
    /**
     * Starts at -1 rather than 0; parse keeps it when the JSON has no "cityid".
     */
    private int cityid = -1;
    private String cityname;
    private String cityids;
    private String city_area_id;
    private int area;
    private String srctag;
    private String searchid;
    private String source;
    private String category;
    private String type;
    private String tip;
    private String distance;
    private double weight;
    private int recommend_tag;
    private int recommend_flag;
    /**
     * decorated and loadedTime have setters only, but Gson and Java serialization still carry
     * them.
     */
    private boolean decorated;
    private long loadedTime;
    /**
     * Shared between an Address and its clone.
     */
    private int[] geofence;

    public Address() {
    }

    /** Reads the keys this class is made of; absent keys keep their current values. */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        // Each opt call returns the current value as fallback, so a missing key changes nothing;
        // alias, city_area_id, geofence, decorated and loadedTime are never read here.
        uid = json.optString("uid", uid);
        name = json.optString("name", name);
        displayname = json.optString("displayname", displayname);
        address = json.optString("address", address);
        shortname = json.optString("shortname", shortname);
        lat = json.optDouble("lat", lat);
        lng = json.optDouble("lng", lng);
        cityid = json.optInt("cityid", cityid);
        cityname = json.optString("cityname", cityname);
        area = json.optInt("area", area);
        srctag = json.optString("srctag", srctag);
        type = json.optString("type", type);
        tip = json.optString("tip", tip);
        fulladdress = json.optString("fulladdress", fulladdress);
        coordinate_type = json.optInt("coordinate_type", coordinate_type);
        cityids = json.optString("cityids", cityids);
        searchid = json.optString("searchid", searchid);
        source = json.optString("source", source);
        category = json.optString("category", category);
        distance = json.optString("distance", distance);
        weight = json.optDouble("weight", weight);
        recommend_tag = json.optInt("recommend_tag", recommend_tag);
        recommend_flag = json.optInt("recommend_flag", recommend_flag);
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayname; }
    public void setDisplayName(String displayName) { this.displayname = displayName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public void setShortName(String shortName) { this.shortname = shortName; }
    public double getLatitude() { return lat; }
    public void setLatitude(double latitude) { this.lat = latitude; }
    public double getLongitude() { return lng; }
    public void setLongitude(double longitude) { this.lng = longitude; }
    public int getCityId() { return cityid; }
    public void setCityId(int cityId) { this.cityid = cityId; }
    public String getCityName() { return cityname; }
    public void setCityName(String cityName) { this.cityname = cityName; }
    public int getArea() { return area; }
    public void setArea(int area) { this.area = area; }
    public String getSrcTag() { return srctag; }
    public void setSrcTag(String srcTag) { this.srctag = srcTag; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTip() { return tip; }
    public int[] getGeofence() { return geofence; }
    public void setGeofence(int[] geofence) { this.geofence = geofence; }
    public void setTip(String tip) { this.tip = tip; }

    /**
     * fulladdress when it is non-empty, else address, which may be null; e.g. fulladdress "" and
     * address "1 Main St" give "1 Main St".
     */
    public String getFullAddress() { return fulladdress != null && fulladdress.length() > 0 ? fulladdress : address; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    /**
     * Same field as getLatitude.
     */
    public double getLat() { return lat; }
    public double getLng() { return lng; }
    public int getCoordinateType() { return coordinate_type; }
    /**
     * Same field as setCityName.
     */
    public void setCity(String city) { this.cityname = city; }
    public String getCityIds() { return cityids; }
    public String getCityAreaId() { return city_area_id; }
    public void setCityAreaId(String cityAreaId) { this.city_area_id = cityAreaId; }
    public String getSearchId() { return searchid; }
    public String getSource() { return source; }
    public String getCategory() { return category; }
    public String getDistanceText() { return distance; }
    public double getWeight() { return weight; }
    public int getRecommendTag() { return recommend_tag; }
    public int getRecommendFlag() { return recommend_flag; }
    public void setDecorated(boolean decorated) { this.decorated = decorated; }
    public void setLoadedTime(long loadedTime) { this.loadedTime = loadedTime; }

    /**
     * Values asked for a coordinate type, map type or product line: the app keeps one coordinate
     * system (the map's), so these answer the plain values.
     */
    public double getLatitude(int type) { return lat; }
    public double getLongitude(int type) { return lng; }
    public String getName(int type) { return name; }
    public String getAddress(int type) { return address; }
    public String getDisplayName(int type) { return displayname; }

    /**
     * bizType is ignored; the value equals getLatitude().
     */
    public double getLatitudeAt(int bizType) {
        return lat;
    }

    public double getLongitudeAt(int bizType) {
        return lng;
    }

    /** Address text to show for a product line: the street address, else the display name. */
    public String getAddressText(int bizType) {
        // Falls back to the display name, not to fulladdress; e.g. address "" and displayname
        // "Station" give "Station".
        return address != null && address.length() > 0 ? address : displayname;
    }

    /**
     * Shallow: the copy shares the geofence array, so changing an element through one is seen by
     * the other.
     */
    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Only the name, address, coordinate and city fields are included.
        return "Address{name=" + name + ", displayname=" + displayname + ", address=" + address + ", lat=" + lat
                + ", lng=" + lng + ", cityid=" + cityid + ", cityname=" + cityname + "}";
    }
}
