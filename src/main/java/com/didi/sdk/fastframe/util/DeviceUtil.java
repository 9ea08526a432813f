package com.didi.sdk.fastframe.util;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.SystemUtil;

/** Device facts the payment requests carry. deviceId is set by the payment launcher. */
public class DeviceUtil {
    public static final String CLIENT_TYPE = "1";
    public static final String OS_TYPE = "2";
    public static final String PHONE_BRAND = Build.BRAND;
    public static final String DEVICE_NO = Build.MODEL;
    public static String deviceId = "";

    public static String getAppVersion(Context context) {
        return SystemUtil.getVersionName(context);
    }

    public static String getNetType(Context context) {
        return NetworkUtil.getNetworkTypeName(context);
    }
}
