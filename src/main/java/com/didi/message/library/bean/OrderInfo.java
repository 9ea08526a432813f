/*
 * Order data carried with a message, passed between Android components as a Parcelable or kept as
 * Serializable. writeToParcel and the Parcel constructor handle the same ten fields in the same
 * order, and CREATOR ties that constructor into the Parcelable contract. fromMessage builds an
 * instance from a Message's type and bid plus whatever its cached Extra holds.
 */
package com.didi.message.library.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class OrderInfo implements Parcelable,Serializable{

    /**消息类型*/
    private int messageType;
    /** 具体动作*/
    private String action;
    /** 订单id*/
    private String orderId;
    /** 订单类型*/
    private int orderType;
    private String rideId;
    /** 角色标识*/
    private int role;
    /** 其他数据*/
    private String extraData;
    /**
     * Set only through the setter or a parcel; fromMessage leaves it 0.
     */
    private int carPool;
    /** 线路id */
    private String lineId;
    private String bid;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getCarPool() {
        return carPool;
    }

    public void setCarPool(int carPool) {
        this.carPool = carPool;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Returns the single shared CREATOR instance.
     */
    public static Creator<OrderInfo> getCreator() {
        return CREATOR;
    }

    /**
     * Android looks up this public static field to rebuild instances; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Creator<OrderInfo> CREATOR=new Creator<OrderInfo>(){

        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return createArray(size);
        }

        public OrderInfo readFromParcel(Parcel source){
            return new OrderInfo(source);
        }

        public OrderInfo[] createArray(int size){
            return new OrderInfo[size];
        }
    };
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format; a field added here must be read at the same position
        // in the Parcel constructor, or every later field shifts.
        dest.writeInt(messageType);
        dest.writeString(action);
        dest.writeString(orderId);
        dest.writeInt(orderType);
        dest.writeString(rideId);
        dest.writeInt(role);
        dest.writeString(extraData);
        dest.writeInt(carPool);
        dest.writeString(lineId);
        dest.writeString(bid);
    }

    public OrderInfo(){}

    /**
     * Reads in exactly the order writeToParcel wrote: int, string, string, int, string, int,
     * string, int, string, string.
     */
    protected OrderInfo(Parcel source){
        this.messageType = source.readInt();
        this.action = source.readString();
        this.orderId = source.readString();
        this.orderType = source.readInt();
        this.rideId = source.readString();
        this.role = source.readInt();
        this.extraData = source.readString();
        this.carPool = source.readInt();
        this.lineId = source.readString();
        this.bid = source.readString();
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "messageType=" + messageType +
                ", action='" + action + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderType=" + orderType +
                ", rideId='" + rideId + '\'' +
                ", role=" + role +
                ", extraData='" + extraData + '\'' +
                ", carPool=" + carPool +
                ", lineId='" + lineId + '\'' +
                ", bid='" + bid + '\'' +
                '}';
    }

    /**
     * Returns a new instance every time. It uses getExtra rather than resolveExtra, so a Message
     * whose Extra was never resolved yields only messageType and bid, with the rest left at
     * defaults.
     */
    @NonNull
    public static OrderInfo fromMessage(Message message){
        OrderInfo orderInfo = new OrderInfo();
        //消息类型
        orderInfo.setMessageType(message.getType());

        orderInfo.setBid(message.getBid());

        // The null checks on role and orderType keep boxed values out of the int setters, where
        // null would fail to unbox; string fields are copied even when null.
        if (message.getExtra() != null){
            Extra extra = message.getExtra();
            //订单id
            if (extra.getOrderId() != null){
                orderInfo.setOrderId(extra.getOrderId());
            }
            //消息action
            orderInfo.setAction(extra.getAction());
            orderInfo.setRideId(extra.getRideId());
            //角色标识
            if (extra.getRole() != null){
                orderInfo.setRole(extra.getRole());
            }
            //额外数据
            orderInfo.setExtraData(extra.getExtraData());
            //订单类型
            if (extra.getOrderType() != null){
                orderInfo.setOrderType(extra.getOrderType());
            }
            //线路id
            orderInfo.setLineId(extra.getLineId());


        }

        return orderInfo;
    }


}
