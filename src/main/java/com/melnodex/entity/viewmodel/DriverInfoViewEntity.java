/*
 * Mutable holder for the driver details a view displays: avatar, name, plate, car, phone, state,
 * id and an extra string. The fields are public and are also reachable through getters and
 * setters, so both routes read and change the same value.
 */
package com.melnodex.entity.viewmodel;

import com.melnodex.entity.BaseEntity;

public final class DriverInfoViewEntity extends BaseEntity {
    public String avatarUrl;// 头像url
    public String name;// 姓名
    public String plate;// 牌照
    public String carInfo;// 汽车信息
    public String phoneNum;// 电话号码
    public int state;// 当前司机状态
    public String driverId;
    /**
     * Written only through setExtra or directly; there is no getter, so readers use the field
     * itself.
     */
    public String extra;

    public DriverInfoViewEntity() {
    }

    /**
     * Sets only the six identity fields. state stays 0 and extra stays null until setState or
     * setExtra is called.
     */
    public DriverInfoViewEntity(String driverId,String avatarUrl, String name, String plate,
                                String carInfo, String phoneNum) {
        this.driverId=driverId;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.plate = plate;
        this.carInfo = carInfo;
        this.phoneNum = phoneNum;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getState() {
        return state;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Lists avatar, name, plate, car and phone only; driverId, state and extra are left out.
        return "DriverInfoViewEntity [avatarUrl=" + avatarUrl + ", name="
                + name + ", plate=" + plate + ", carInfo=" + carInfo
                + ", phoneNum=" + phoneNum + "]";
    }

}
