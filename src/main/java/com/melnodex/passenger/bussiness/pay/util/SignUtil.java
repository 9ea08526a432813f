package com.melnodex.passenger.bussiness.pay.util;

import com.melnodex.passenger.lib.utils.NameValuePair;

import java.util.List;

/**
 * Signs the fields of a WeChat Pay request the H5 pay command builds (WechatPayPlugin): the same
 * SHA-1 over "name=value&..." that the wechat SignUtil computes.
 */
public class SignUtil {

    public static String sign(List<NameValuePair> signParams) {
        return com.melnodex.passenger.bussiness.pay.wechat.SignUtil.buildSign(signParams);
    }
}
