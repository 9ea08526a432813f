/*
 * Carries a driver-reassignment push. parse reads the previous order id from key oid, the new
 * order id from newOid, and an integer type. The common push message is attached only through its
 * setter.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * 更换新司机
 */
public class ScarReassignDriverResult extends BaseObject {


    private int type;
    
    private String lastOid;
    
    private String newOid;
    
    /**
     * Never filled by parse; it stays null until setScarCommonPushMsg is called.
     */
    private ScarCommonPushMsg scarCommonPushMsg;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // A null object leaves type at 0 and both order ids null.
        if (jsonObject != null) {
            lastOid = jsonObject.optString("oid");
            newOid = jsonObject.optString("newOid");
            type = jsonObject.optInt("type");
        }
    }

    public void setScarCommonPushMsg(ScarCommonPushMsg scarCommonPushMsg) {
        this.scarCommonPushMsg = scarCommonPushMsg;
    }

    public String getLastOid() {
        return lastOid;
    }
    
    public String getNewOid() {
        return newOid;
    }
    
    public int getType() {
        return type;
    }

    public ScarCommonPushMsg getScarCommonPushMsg() {
        return scarCommonPushMsg;
    }

}
