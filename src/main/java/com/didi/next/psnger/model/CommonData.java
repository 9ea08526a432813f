/*
 * Plain serializable holder for order data: start and end addresses, the requested car time, and
 * an enterprise payment type kept both as an int and as a string submitted to the server. Setters
 * store whatever they are given, including null, with no checks. The nested enum pairs each kind
 * of passed data with a fixed integer code.
 */
package com.didi.next.psnger.model;

import com.didi.sdk.component.search.address.model.Address;

import java.io.Serializable;

/**
 * 公共的订单数据
 */

public class CommonData implements Serializable {
    private int mEnterprisePayType = 0;//默认值0
    /**
     * Starts as an empty string rather than null, so a read before any set returns "".
     */
    private String mEnterprisePayTypeSubmit = "";
    private Address mStartAddress;//地址
    private Address mEndAddress;//去哪
    private long mTransportTime;//用车时间

    public Address getStartAddress() {
        return mStartAddress;
    }

    public void setStartAddress(Address mStartAddress) {
        this.mStartAddress = mStartAddress;
    }

    public Address getEndAddress() {
        return mEndAddress;
    }

    public void setEndAddress(Address mEndAddress) {
        this.mEndAddress = mEndAddress;
    }

    public long getTransportTime() {
        return mTransportTime;
    }

    public void setTransportTime(long mTransportTime) {
        this.mTransportTime = mTransportTime;
    }

    public int getEnterprisePayType() {
        return mEnterprisePayType;
    }

    public void setEnterprisePayType(int mEnterprisePayType) {
        this.mEnterprisePayType = mEnterprisePayType;
    }

    /**
     * 企业支付-提交到服务器的类型
     * @return
     */
    public String getEnterprisePayTypeSubmit() {
        return mEnterprisePayTypeSubmit;
    }

    /**
     * 设置企业支付-提交到服务器的类型
     */
    public void setEnterprisePayTypeSubmit(String enterprisePayTypeSubmit) {
        this.mEnterprisePayTypeSubmit = enterprisePayTypeSubmit;
    }

    /**
     * 传递类型
     */
    public enum DataType{
        /**
         * Codes run 1 to 6 in declaration order, so for every constant value() equals ordinal() +
         * 1, e.g. TIP has ordinal 3 and value 4.
         */
        TIME(1),START(2),END(3),TIP(4),ESPAY(5),PASSENGER(6);
        int value = 0;
        DataType(int value){
            this.value = value;
        }
        public int value(){
            return value;
        }
    }
}
