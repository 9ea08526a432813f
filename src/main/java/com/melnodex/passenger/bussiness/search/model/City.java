/*
 * Holds one city as Gson reads it from a server payload: its id, its name, a comma-separated tags
 * string and a set of integer open flags, one per service key. The pinyin name is not read from a
 * key here. initCityNamePinyin fills it from tags, so it stays null until a caller runs that
 * method or the setter. The group is likewise set only through its setter. Two cities are equal
 * whenever their ids match, whatever else differs, so lists and hash sets treat separately loaded
 * copies of one city as one entry.
 */
package com.melnodex.passenger.bussiness.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class City implements Serializable {
    /**
     * 城市开放的状态，0代表未开放
     */
    public static final int STATUS_CLOSED = 0;
    /**
     * 城市开放的状态，1代表开放
     */
    public static final int STATUS_OPEN = 1;

    /**
     * Fixed version id, so serialized City objects stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Gson maps these JSON keys onto the fields. cityNamePinyin and mGroup name no key and are set
     * through methods of this class.
     */
    @SerializedName("cityid")
    private int cityId;
    @SerializedName("name")
    private String name;
    
    @SerializedName("tags")
    private String tags;
    //服务端并未返回此字段，需要客户端自己转换
    //tags是逗号分隔的字符串，用逗号分割，第一个就是城市的拼音
    private String cityNamePinyin;
    
    //以下都是城市开放字段
    @SerializedName("open_didi")
    private int mOpenTaxi;
    @SerializedName("open_shunfengche")
    private int mOpenCarMate;
    @SerializedName("open_bus")
    private int mOpenBus;
    @SerializedName("open_daijia")
    private int mOpenDriverService;
    @SerializedName("open_shijia")
    private int mOpenShijia;
    @SerializedName("open_wanliu")
    private int mOpenWanliu;
    @SerializedName("open_kuaiche")
    private int mOpenFlash;
    @SerializedName("open_zhuanche")
    private int mOpenPremium;
    @SerializedName("open_ycar")
    private int mOpenYCar;
    /**
     * 城市所在的分组
     */
    private String mGroup;


    /**
     * Flag from the open_rentcar key. Its field is declared below these accessors but is mapped
     * the same way as the other flags.
     */
    public int getOpenRentCar() {
        return mOpenRentCar;
    }

    public void setOpenRentCar(int openRentCar) {
        this.mOpenRentCar = openRentCar;
    }

    @SerializedName("open_rentcar")
    private int mOpenRentCar;

    public int getOpenWanliu() {
        return mOpenWanliu;
    }

    public void setOpenWanliu(int mOpenWanliu) {
        this.mOpenWanliu = mOpenWanliu;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
    public int getCityId() {
        return cityId;
    }
    
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
    
    public String getCityNamePinyin() {
        return cityNamePinyin;
    }

    /**
     * Call only after tags is set. It keeps the text before the first comma, so tags "abc,x,y"
     * gives "abc", and a tags value with no comma is used whole.
     */
    public void initCityNamePinyin() {
        cityNamePinyin = tags.split(",")[0];
    }
    
    public void setOpenTaxi(int openTaxi) {
        mOpenTaxi = openTaxi;
    }
    
    public void setCityNamePinyin(String pinyin) {
        cityNamePinyin = pinyin;
    }
    
    public int getOpenTaxi() {
        return mOpenTaxi;
    }
    
    public int getOpenCarMate() {
        return mOpenCarMate;
    }
    
    public void setOpenCarMate(int openCarMate) {
        this.mOpenCarMate = openCarMate;
    }
    
    public int getOpenBus() {
        return mOpenBus;
    }
    
    public void setOpenBus(int openBus) {
        this.mOpenBus = openBus;
    }
    
    public int getOpenDriverService() {
        return mOpenDriverService;
    }

    public void setOpenDriverService(int openDriver) {
        this.mOpenDriverService = openDriver;
    }
    
    public int getOpenShijia() {
        return mOpenShijia;
    }

    public void setOpenShijia(int openShijia) {
        this.mOpenShijia = openShijia;
    }
    
    /**
     * 返回城市所在的分组
     */
    public String getGroup() {
        return mGroup;
    }
    
    public void setGroup(String group) {
        this.mGroup = group;
    }

    public int getOpenFlash() {
        return mOpenFlash;
    }

    public void setOpenFlash(int openFlash) {
        this.mOpenFlash = openFlash;
    }

    public int getOpenPremium() {
        return mOpenPremium;
    }

    public void setOpenPremium(int openPremium) {
        this.mOpenPremium = openPremium;
    }

    /**
     * Unlike the other flags, this one is returned as a boolean. Only a raw value of STATUS_OPEN
     * (1) gives true, so 0, 2 or a missing key (0) all give false.
     */
    public boolean isOpenYCar() {
        return mOpenYCar == STATUS_OPEN;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only cityId is compared, so two cities with the same id but different names or flags are
        // equal.
        return o instanceof City && cityId == ((City) o).cityId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it depends on cityId alone. For example, id 1 gives 31 *
        // 17 + 1 = 528.
        int result = 17;
        result = 31 * result + cityId;
        return result;
    }

    @Override
    public String toString() {
        // Shows only id and name, for example "{id:1, name:X}". The tags and flags are left out.
        return "{id:" + cityId + ", name:" + name + "}";
    }
}
