/*
 * Gson-mapped result of an address search: the city, a search id, an error number, the main
 * address list and a cross list, plus a flag that tells whether distances must be computed. The
 * main list is reachable through two accessor pairs, getResult/setResult and
 * getAddresses/setAddresses, which read and write the same field.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import com.didi.sdk.component.search.address.model.Address;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressList implements Serializable {
    @SerializedName("cityid")
    private int mCityid;
    /**
     * Gson builds this object through its no-argument constructor, so a key missing from the JSON
     * leaves the matching field at its Java default.
     */
    @SerializedName("city")
    private String mCity;
    @SerializedName("searchid")
    public String searchId;
    /**
     * errno is read from the JSON but has no accessor here.
     */
    @SerializedName("errno")
    private int errno;
    @SerializedName("result")
    private ArrayList<Address> result;
    /**
     * A second address list, read from the crosslist key and kept apart from result.
     */
    @SerializedName("crosslist")
    private ArrayList<Address> crosslist;
    //需要计算距离
    @SerializedName("needdistance")
    private boolean mNeedDistance = false;

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String mSearchId) {
        this.searchId = mSearchId;
    }

    public int getCityId() {
        return mCityid;
    }

    public void setCityId(int mCityId) {
        this.mCityid = mCityId;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCityName) {
        this.mCity = mCityName;
    }

    public ArrayList<Address> getResult() {
        return result;
    }

    public void setResult(ArrayList<Address> mAddressList) {
        this.result = mAddressList;
    }

    public void setNeedDistance(boolean needDistance) {
        mNeedDistance = needDistance;
    }

    public boolean isNeedDistance() {
        return mNeedDistance;
    }

    public ArrayList<Address> getCrosslist() {
        return crosslist;
    }

    public void setCrosslist(ArrayList<Address> crosslist) {
        this.crosslist = crosslist;
    }

    /** The list's city id, handed on to each address as its city area id. */
    public String getCityAreaId() {
        return String.valueOf(mCityid);
    }

    /**
     * Returns the same field as getResult, so a change made through either pair is seen through
     * the other.
     */
    public ArrayList<Address> getAddresses() {
        return result;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.result = addresses;
    }
}
