/*
 * Gson-mapped reply of a recommended-address query: an error number, an address list, a pushtop
 * code, a search id and a city id. The address list is one field exposed through three getter and
 * setter pairs, getAddresses, getAddrlist and getAddressList, so a write through any of them is
 * seen by all of them.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import com.didi.sdk.component.search.address.model.Address;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件描述 ：查询推荐地址返回实体
 */
public class RecommendList implements Serializable {

    @SerializedName("errno")
    private int errno;
    @SerializedName("addrlist")
    private ArrayList<Address> addrlist;
    @SerializedName("pushtop")
    private int pushtop;
    @SerializedName("searchid")
    private String mSearchId;
    /**
     * Unlike AddressList, the cityid key is kept here as a String, and getCityAreaId returns it
     * unchanged.
     */
    @SerializedName("cityid")
    private String cityAreaId;

    public String getCityAreaId() {
        return cityAreaId;
    }

    public ArrayList<Address> getAddresses() {
        return addrlist;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addrlist = addresses;
    }

    public int getErrno() {
        return errno;
    }

    public ArrayList<Address> getAddrlist() {
        return addrlist;
    }

    public void setAddrlist(ArrayList<Address> addrlist) {
        this.addrlist = addrlist;
    }

    public int getPushtop() {
        return pushtop;
    }

    public ArrayList<Address> getAddressList() {
        return addrlist;
    }

    public void setAddressList(ArrayList<Address> mAddressList) {
        this.addrlist = mAddressList;
    }

    public String getSearchId() {
        return mSearchId;
    }

    public void setSearchId(String mSearchId) {
        this.mSearchId = mSearchId;
    }


    /**
     * Names the codes NONE (0), INPUT (1) and BUBBLE (2); getId returns the number each constant
     * was built with.
     */
    public enum PushTopId {
        NONE(0), INPUT(1), BUBBLE(2);

        PushTopId(int id) {
            this.id = id;
        }

        int id;

        public int getId() {
            return id;
        }
    }

}
