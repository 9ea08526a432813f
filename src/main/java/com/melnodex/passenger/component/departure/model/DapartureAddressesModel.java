/*
 * Gson-mapped response for departure address lookup. It holds the city, flags, project info,
 * location, drag and overlap tips, and several address lists. The getters for the address lists
 * stamp the response's city name and city id onto every Address before returning it. The stamping
 * happens on each call and changes the Address objects in place, so callers see the same instances
 * that are held here. The nested DragTip, OverLap, MyLocation, TopicCar and ProjectInfo types map
 * sub-objects of the same response.
 */
package com.melnodex.passenger.component.departure.model;

import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.model.GeoFence;
import com.didi.sdk.log.LogUtil;
import com.didi.sdk.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DapartureAddressesModel implements Serializable {
    @SerializedName("city")
    public String city;

    @SerializedName("cityid")
    public String cityId;

    @SerializedName("guankong")
    public int serverManageMent = 0;

    /**
     * The JSON key is city_open, and the value is read and written through getCityOpen and
     * setCityOpen.
     */
    @SerializedName("city_open")
    public int isWanliuAvailable;

    @SerializedName("project_info")
    public ProjectInfo projectInfo;

    @SerializedName("location")
    public MyLocation location;

    @SerializedName("dragtips")
    public DragTip mDrapTip;

    @SerializedName("overlap")
    public OverLap mOverLap;

    @SerializedName("addrlist")
    public ArrayList<Address> list;

    @SerializedName("subpoilist")
    public ArrayList<Address> mSubPoiList;

    @SerializedName("crosslist")
    public ArrayList<Address> mCrossList;

    /**
     * Alternative address list under the key result, used only when addrlist is absent (or, for
     * getDepartureAddress, empty).
     */
    @SerializedName("result")
    public ArrayList<Address> listCompat;

    @SerializedName("aboard_info")
    public AboardInfo aboardInfo;


    /**
     * Not annotated and filled in through setGeofence; Gson would still match it by its field
     * name.
     */
    private GeoFence geofence;

    public long currentTimeMills;

    public static final class DragTip implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("is_out")
        public int isOut;
    }

    public static final class OverLap implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("is_overlap")
        public int isOverLap;
    }

    /**
     * Non-static inner classes; every instance keeps a reference to the enclosing model, and that
     * reference is also part of Java serialization.
     */
    public class MyLocation implements Serializable {
        @SerializedName("displayname")
        public String displayName;

        @SerializedName("lat")
        public String lat;

        @SerializedName("lng")
        public String lng;

        @SerializedName("address")
        public String address;

        @SerializedName("score")
        public int score;

        @SerializedName("cotype")
        public int cotype;

        @SerializedName("click")
        public int click;

        @SerializedName("srctag")
        public String srctag;

        @SerializedName("oldaddr")
        public String oldAddr;

        public String uid;

        public String hotName;
    }

    public class TopicCar implements Serializable {
        @SerializedName("open")
        public int topicOpen;

    }

    public class ProjectInfo implements Serializable {
        @SerializedName("fast_car")
        public FlierModel flierModel;

        @SerializedName("topic_car")
        public TopicCar topicCar;

        public FlierModel getFlierModel() {
            return flierModel;
        }

        public void setFlierModel(FlierModel flierModel) {
            this.flierModel = flierModel;
        }

        public TopicCar getTopicCar() {
            return topicCar;
        }

        public void setTopicCar(TopicCar topicCar) {
            this.topicCar = topicCar;
        }
    }


    public OverLap getOverlap() {
        return mOverLap;
    }

    public void setOverlap(OverLap overLap) {
        this.mOverLap = overLap;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getServerManageMent() {
        return serverManageMent;
    }

    public void setServerManageMent(int serverManageMent) {
        this.serverManageMent = serverManageMent;
    }

    public int getCityOpen() {
        return isWanliuAvailable;
    }

    public void setCityOpen(int isWanliuAvailable) {
        this.isWanliuAvailable = isWanliuAvailable;
    }

    /**
     * Takes the first entry of addrlist, falling back to the first entry of result when addrlist
     * is null or empty, then stamps the city data onto it.
     */
    public Address getDepartureAddress() {
        Address departureAddress = null;
        if (list != null && !list.isEmpty()) {
            departureAddress = list.get(0);
        } else if (listCompat != null && !listCompat.isEmpty()) {
            departureAddress = listCompat.get(0);
        }
        if (departureAddress != null) {
            if (!StringUtil.isEmpty(city)) {
                departureAddress.setCity(city);
            }
            if (!StringUtil.isEmpty(cityId)) {
                // cityId must be numeric text: Integer.valueOf throws NumberFormatException for a
                // value such as "bj", and the same holds in the other list getters.
                departureAddress.setCityId(Integer.valueOf(cityId));
            }
        } else {
            // Both lists being null or empty yields null, which is logged before it is returned.
            LogUtil.log("DepartureAddress", "getDepartureAddress: NULL");
        }
        return departureAddress;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public DragTip getDragTip() {
        return mDrapTip;
    }

    public void setDragTip(DragTip dragTip) {
        this.mDrapTip = dragTip;
    }

    /**
     * Unlike getDepartureAddress, only null triggers the fallback, so an empty addrlist is
     * returned as is even when result has entries.
     */
    public ArrayList<Address> getAddressList() {
        ArrayList<Address> newList = null;
        if (list != null) {
            for (Address address : list) {
                if (!StringUtil.isEmpty(cityId)) {
                    address.setCityId(Integer.valueOf(cityId));
                }
                if (!StringUtil.isEmpty(city)) {
                    address.setCity(city);
                }

            }
            // Returns the stored list itself, not a copy; changes the caller makes show up here.
            newList = list;
        } else if (listCompat != null) {

            for (Address address : listCompat) {
                if (!StringUtil.isEmpty(cityId)) {
                    address.setCityId(Integer.valueOf(cityId));
                }
                if (!StringUtil.isEmpty(city)) {
                    address.setCity(city);
                }
            }
            newList = listCompat;
        }
        return newList;
    }

    public GeoFence getGeofence() {
        return geofence;
    }

    public void setGeofence(GeoFence geofence) {
        this.geofence = geofence;
    }


    public void setAddressList(ArrayList<Address> list) {
        this.list = list;
    }

    /**
     * Same city stamping as getAddressList, applied to the sub-POI list; null is passed through.
     */
    public ArrayList<Address> getSubPoiList() {
        if (this.mSubPoiList == null) {
            return null;
        } else {
            for (Address address : mSubPoiList) {
                if (!StringUtil.isEmpty(cityId)) {
                    address.setCityId(Integer.valueOf(cityId));
                }
                if (!StringUtil.isEmpty(city)) {
                    address.setCity(city);
                }
            }
            return mSubPoiList;
        }
    }

    public ArrayList<Address> getCrossList() {
        if (this.mCrossList == null) {
            return null;
        } else {
            for (Address address : mCrossList) {
                if (!StringUtil.isEmpty(cityId)) {
                    address.setCityId(Integer.valueOf(cityId));
                }
                if (!StringUtil.isEmpty(city)) {
                    address.setCity(city);
                }
            }
            return mCrossList;
        }
    }

    public void setSubPoiList(ArrayList<Address> poiList) {
        this.mSubPoiList = poiList;
    }

    public void setCrossList(ArrayList<Address> crossList) {
        this.mCrossList = crossList;
    }
}
