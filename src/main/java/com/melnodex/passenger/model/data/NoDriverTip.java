/*
 * Describes an order for which no driver was found, parsed from a JSON message with order,
 * product, city, location, timing, passenger, driver type, promotion and status fields.
 */
package com.melnodex.passenger.model.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 没有司机时的接收信息bean
 */
public class NoDriverTip {
    public long orderId;//订单id
    public String cid;
    public int prodId;  //产品id
    public String sProdId;//产品名称
    public int cityId;//城市id
    public MyLocation startLoc;//起点实体对象
    public MyLocation destLoc;//终点实体对象
    public MyLocation currLoc;//当前位置实体对象
    public String orderTime;//约车时间的时间戳
    public String orderTimeusage;
    public String tip;           //提示信息
    public int orderType;    //订单类型
    public String actualCustomerName;//实际乘车人信息
    public String actualCustomerPhone;//实际乘车人信息
    public int driverType;          //司机类型
    public int channelId;          //促销信息
    public int couponId;           //优惠劵信息
    public String couponAmount;//优惠劵金额
    public int status;  //订单状态

    /**
     * Leaves every field at its default, for code that fills the fields directly.
     */
    public NoDriverTip() {
    }

    /**
     * Scalar keys are optional and fall back to 0 or the empty string. startLoc, destLoc and
     * currentLoc must each be present as JSON object text: a missing key yields an empty string,
     * new JSONObject then throws JSONException, and the whole parse is aborted.
     */
    public NoDriverTip(JSONObject object) throws JSONException {
        this.orderId = object.optLong("orderId");
        this.cid = object.optString("cid");
        this.prodId = object.optInt("prodId");
        this.sProdId = object.optString("sProdId");
        this.cityId = object.optInt("cityId");
        this.startLoc = new MyLocation(new JSONObject(object.optString("startLoc")));
        this.destLoc = new MyLocation(new JSONObject(object.optString("destLoc")));
        // The JSON key currentLoc fills the field currLoc.
        this.currLoc = new MyLocation(new JSONObject(object.optString("currentLoc")));
        this.orderTime = object.optString("orderTime");
        this.orderTimeusage = object.optString("orderTimeusage");
        this.tip = object.optString("tip");
        this.orderType = object.optInt("orderType");
        this.actualCustomerName = object.optString("actualCustomerName");
        this.actualCustomerPhone = object.optString("actualCustomerPhone");
        this.driverType = object.optInt("driverType");
        this.channelId = object.optInt("channelId");
        this.couponId = object.optInt("couponId");
        this.couponAmount = object.optString("couponAmount");
        this.status = object.optInt("status");
    }
}
