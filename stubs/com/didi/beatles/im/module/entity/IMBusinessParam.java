/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: what opens a chat with a peer.
 */
package com.didi.beatles.im.module.entity;

public class IMBusinessParam {

    private long sessionId;
    private long selfUid;
    private long peerUid;
    private int businessId;
    private String secret;
    private String selfUserName;
    private String selfUserAvatar;
    private String peerUserName;
    private String peerUserAvatar;
    private String sOrderId;
    private String cityID;

    public long getSessionId() { return sessionId; }
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }
    public long getSelfUid() { return selfUid; }
    public void setSelfUid(long selfUid) { this.selfUid = selfUid; }
    public void setPeerUid(long peerUid) { this.peerUid = peerUid; }
    public int getBusinessId() { return businessId; }
    public void setBusinessId(int businessId) { this.businessId = businessId; }
    public void setSecret(String secret) { this.secret = secret; }
    public void setSelfUserName(String selfUserName) { this.selfUserName = selfUserName; }
    public void setSelfUserAvatar(String selfUserAvatar) { this.selfUserAvatar = selfUserAvatar; }
    public String getPeerUserName() { return peerUserName; }
    public void setPeerUserName(String peerUserName) { this.peerUserName = peerUserName; }
    public void setPeerUserAvatar(String peerUserAvatar) { this.peerUserAvatar = peerUserAvatar; }
    public String getsOrderId() { return sOrderId; }
    public void setsOrderId(String sOrderId) { this.sOrderId = sOrderId; }
    public void setCityID(String cityID) { this.cityID = cityID; }

    @Override
    public String toString() {
        return "IMBusinessParam{sessionId=" + sessionId + ", selfUid=" + selfUid + ", peerUid=" + peerUid
                + ", businessId=" + businessId + ", sOrderId=" + sOrderId + ", cityID=" + cityID + "}";
    }
}
