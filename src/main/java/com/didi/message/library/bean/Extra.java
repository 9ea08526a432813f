/*
 * A plain value holder of sixteen fields, each read and written through its own getter and setter
 * with no checks or conversion, and no field depends on another.
 */
package com.didi.message.library.bean;

import java.io.Serializable;

/**
 * Details of a message (template, places, price, image, order link), stored through ExtraDao.
 */
public class Extra implements Serializable {

    /**
     * The boxed Long and Integer fields let an absent value be null. Unboxing a null getter result
     * into long or int throws NullPointerException.
     */
    private Long id;
    private Integer templateType;
    private String tips;
    private String belowTitle;
    private String imageUrl;
    private String content;
    private String startPlace;
    private String endPlace;
    private String price;
    private String action;
    private String extraData;
    private String orderId;
    /**
     * orderType and role are Integer like templateType, so a null value and 0 stay
     * distinguishable.
     */
    private Integer orderType;
    private Integer role;
    private String rideId;
    private String lineId;

    /**
     * Leaves every field null; the setters fill them one by one, in any order.
     */
    public Extra() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTemplateType() {
        return templateType;
    }

    public void setTemplateType(Integer templateType) {
        this.templateType = templateType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getBelowTitle() {
        return belowTitle;
    }

    public void setBelowTitle(String belowTitle) {
        this.belowTitle = belowTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    /**
     * Prints seven of the sixteen fields: id, templateType, tips, startPlace, endPlace, price and
     * orderId. belowTitle, imageUrl, content, action, extraData, orderType, role, rideId and
     * lineId never appear, so two Extras that differ only there print the same. A null field
     * prints as the word null.
     */
    @Override
    public String toString() {
        return "Extra{id=" + id + ", templateType=" + templateType + ", tips=" + tips + ", startPlace=" + startPlace
                + ", endPlace=" + endPlace + ", price=" + price + ", orderId=" + orderId + "}";
    }
}
