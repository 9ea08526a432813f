/*
 * Reads client settings from the nested "appConfs" object: the socket host and port, retry and
 * heartbeat values, a service phone number and several tip texts. The nested object is required.
 * Each setting uses an opt lookup, so a missing one becomes 0 or "".
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端配置信息
 */
public class CommonConfigParser extends BaseParser {

    private static final long serialVersionUID = 2L;
    /** socket连接地址 */
    public String socketAddress;
    /** 静态文件服务器url */
    public String staticFileServer;
    /** socket连接端口号 */
    public int socketPort;
    /** 重试次数上限 */
    public int retryCountLimit;
    public String version = "0";
    /** 等待上车心跳频率 */
    public int heartLoopTime;
    /** 订单执行中的心跳频率 */
    public int heartInOrderLoopTime;
    /** 在线客户服务电话 */
    public String servicePhone;
    /** 客户默认等待司机时间 */
    public int defaultWaitDriver;
    /** 开发票提示信息*/
    public String invoice_tip;
    /** 微信支付提示信息*/
    public String weixin_tip;
    /** 支付宝支付提示信息*/
    public String alipay_tip;
    /** 绑定银行卡返回提示信息*/
    public String bindCardNotic;

    @Override
    public void parseData(JSONObject bodyData) throws JSONException {
        // Throws the declared JSONException when "appConfs" is absent; in that case no setting is
        // assigned.
        JSONObject appConfs = bodyData.getJSONObject("appConfs");
        // The JSON key names differ from the field names: "socketAddr" fills socketAddress and
        // "port" fills socketPort.
        socketAddress = appConfs.optString("socketAddr");
        staticFileServer = appConfs.optString("staticFileServer");
        socketPort = appConfs.optInt("port");
        retryCountLimit = appConfs.optInt("retryCountLimit");
        heartLoopTime = appConfs.optInt("heartLoopTime");
        heartInOrderLoopTime = appConfs.optInt("heartInOrderLoopTime");
        // The key uses an underscore, "service_phone", while the field is servicePhone.
        servicePhone = appConfs.optString("service_phone");
        invoice_tip = appConfs.optString("invoice_tip");
        weixin_tip = appConfs.optString("weixin_tip");
        alipay_tip = appConfs.optString("alipay_tip");
        // The key keeps its spelling "bindCardNotic" in both the JSON and the field.
        bindCardNotic = appConfs.optString("bindCardNotic");
    }

}
