/*
 * Wallet launch input. The launcher copies each field into a string map instead of sending this
 * object.
 */
package com.didi.sdk.payment;

import java.io.Serializable;

public class DidiWalletData implements Serializable {
    public String token;
    public String appVersion;
    public String lat;
    public String lng;
    public String dataType;
    public String openId;
    public String daijiaPid;
    public String daijiaToken;
    public String imei;
    public String suuid;
}
