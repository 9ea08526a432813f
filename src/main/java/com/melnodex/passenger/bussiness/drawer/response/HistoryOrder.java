/*
 * Serializable record of one order in the history list, which Gson fills from the order_done and
 * order_waiting arrays of HistoryOrdersResponse. Fields with SerializedName take JSON keys that
 * differ from their Java names, and the others are matched by their own names. The status field is
 * shared by the plain setter and the enable and disable helpers.
 */
package com.melnodex.passenger.bussiness.drawer.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryOrder implements Serializable {
    /**
     * Starts at 0, so an order whose JSON has no imUnread key keeps 0 when the no-argument
     * constructor runs.
     */
    private int imUnread = 0;
    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_DISABLED = 0;

    private String orderId;
    private String fromAddress;
    private String toAddress;
    @SerializedName("setuptime")
    private String time;
    @SerializedName("tip")
    public String tips;
    /**
     * Filled from classtype; enableStatus and disableStatus overwrite the same field with 1 or 0.
     */
    @SerializedName("classtype")
    private int status;
    @SerializedName("hisstatus")
    private String hisStatus;
    /**
     * Read from car_pool and stays 0 when that key is absent.
     */
    @SerializedName("car_pool")
    private int carPool = 0;
    private String product;
    private String role;
    /**
     * False unless the JSON carries an isSelected key, so selection state can be toggled with
     * setSelected apart from the server data.
     */
    private boolean isSelected = false;
    private int payState;
    @SerializedName("extra_data")
    private HistoryOrderExtraData extraData;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A tip of exactly "0" is shown as empty: "0" gives "" while "5" gives "5", and null passes
     * through as null.
     */
    public String getDisplayTips() {
        if ("0".equals(tips)) {
            return "";
        }
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Both helpers write the constants, so getStatus afterwards reads 1 or 0 whatever classtype
     * held.
     */
    public void enableStatus() {
        this.status = STATUS_ENABLED;
    }

    public void disableStatus() {
        this.status = STATUS_DISABLED;
    }

    public String getHisStatus() {
        return hisStatus;
    }

    public void setHisStatus(String hisStatus) {
        this.hisStatus = hisStatus;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getCarPool() {
        return carPool;
    }

    public void setCarPool(int carPool) {
        this.carPool = carPool;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getImUnread() {
        return imUnread;
    }

    public void setImUnread(int imUnread) {
        this.imUnread = imUnread;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public HistoryOrderExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(HistoryOrderExtraData extraData) {
        this.extraData = extraData;
    }
}
