/*
 * Plain holder for the payment status texts and amount that CarPayResult.parseByte decodes from
 * the pay_info JSON string.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

public class CarNoSecretPay extends BaseObject {
    
    public int orderPayStatus = 0;
    public String orderPayTitle = "";
    public String orderPaySubject = "";
    public String orderPayMsg = "";
    public String freshMsg = "";
    public String actual_pay_money = "";
    public String chargeDissent;
}
