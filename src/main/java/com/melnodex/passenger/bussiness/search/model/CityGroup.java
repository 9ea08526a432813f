/*
 * Describes one city group as Gson decodes it: a title, the group's cities, and a separate
 * hot-city list for each service key. Each list is stored and returned as the same reference that
 * was decoded or passed in, with no copying, so edits made through a getter change the group
 * itself. A key that is absent from the JSON leaves its list null, so callers check before
 * iterating.
 */
package com.melnodex.passenger.bussiness.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 城市分组
 */
public class CityGroup implements Serializable {

    /**
     * Fixed version id, matching City, so the group and the cities it holds serialize together.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("name")
    private String mName;//分组的标题
    @SerializedName("cities")
    private List<City> mCities;//该分组上的城市
    @SerializedName("didi_hot_cities")
    private List<City> mTaxiHotCities;//出租车热门城市
    /**
     * Filled from the wanliu_hot_cities key. Its entries are City objects decoded with City's own
     * key mapping, as in every other list here.
     */
    @SerializedName("wanliu_hot_cities")
    private List<City> mWanliuHotCities;
    @SerializedName("shunfengche_hot_cities")
    private List<City> mCarMateHotCities;//顺丰车热门城市
    @SerializedName("bus_hot_cities")
    private List<City> mBusHotCities;//公交热门城市
    @SerializedName("daijia_hot_cities")
    private List<City> mDriverHotCities;//代驾热门城市
    /**
     * The remaining hot lists follow the same pattern: one JSON key fills one list, and a key the
     * response leaves out gives null rather than an empty list.
     */
    @SerializedName("kuaiche_hot_cities")
    private List<City> mFlashHotCities;
    @SerializedName("zhuanche_hot_cities")
    private List<City> mPremiumHotCities;
    @SerializedName("rentcar_hot_cities")
    private List<City> mRentCarHotCities;
    @SerializedName("ycar_hot_cities")
    private List<City> mYCarHotCities;

    public String getName() {
        return mName;
    }
    
    public void setName(String name) {
        this.mName = name;
    }
    
    /**
     * Returns the stored list itself, which may be null when the response had no cities key.
     */
    public List<City> getCities() {
        return mCities;
    }
    
    /**
     * Keeps the reference given, so later changes to that list show through getCities.
     */
    public void setCities(List<City> cities) {
        this.mCities = cities;
    }
    
    public List<City> getTaxiHotCities() {
        return mTaxiHotCities;
    }
    
    public void setTaxiHotCities(List<City> hotTaxiCities) {
        this.mTaxiHotCities = hotTaxiCities;
    }

    public List<City> getWanliuHotCities() {
        return mWanliuHotCities;
    }

    public void setWanliuHotCities(List<City> mWanliuHotCities) {
        this.mWanliuHotCities = mWanliuHotCities;
    }

    public List<City> getCarMateHotCities() {
        return mCarMateHotCities;
    }
    
    public void setCarMateHotCities(List<City> carMateHotCities) {
        this.mCarMateHotCities = carMateHotCities;
    }
    
    public List<City> getBusHotCities() {
        return mBusHotCities;
    }
    
    public void setBusHotCities(List<City> busHotCities) {
        this.mBusHotCities = busHotCities;
    }
    
    public List<City> getDriverHotCities() {
        return mDriverHotCities;
    }
    
    public void setDriverHotCities(List<City> driverHotCities) {
        this.mDriverHotCities = driverHotCities;
    }

    public List<City> getFlashHotCities() {
        return mFlashHotCities;
    }

    public void setFlashHotCities(List<City> flashHotCities) {
        this.mFlashHotCities = flashHotCities;
    }

    public List<City> getPremiumHotCities() {
        return mPremiumHotCities;
    }

    public void setPremiumHotCities(List<City> premiumHotCities) {
        this.mPremiumHotCities = premiumHotCities;
    }

    public List<City> getRentCarHotCities() {
        return mRentCarHotCities;
    }

    public void setRentCarHotCities(List<City> rentcarHotCities) {
        this.mRentCarHotCities = rentcarHotCities;
    }

    public List<City> getYCarHotCities() {
        return mYCarHotCities;
    }

    public void setYCarHotCities(List<City> mYCarHotCities) {
        this.mYCarHotCities = mYCarHotCities;
    }
}
