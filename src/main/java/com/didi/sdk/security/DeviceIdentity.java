package com.didi.sdk.security;

import android.content.Context;

import com.didi.sdk.util.HashUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.context.ContextManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * The ids the app sends with its requests. uuid is the digest of android id, IMEI and CPU serial
 * (the same formula SignService uses); suuid is a random id made once per install; the device id
 * comes from the native security library, and is the uuid where that library is absent.
 */
public class DeviceIdentity {
    private static Context sContext;
    private static String sDeviceId;
    private static String sUuid;

    public static void init(Context context) {
        SystemUtil.init(context);
        sContext = ContextManager.getInstance().getContext();
    }

    private static Context context() {
        if (sContext == null) {
            sContext = ContextManager.getInstance().getContext();
        }
        return sContext;
    }

    public static synchronized String getUuid() {
        if (sUuid == null) {
            sUuid = HashUtil.hash("1_" + SystemUtil.getAndroidID() + "2_" + SystemUtil.getIMEI() + "3_"
                    + SystemUtil.getCPUSerialno());
        }
        return sUuid;
    }

    public static synchronized String getDeviceId() {
        if (sDeviceId == null) {
            String id = null;
            if (context() != null) {
                try {
                    id = SecurityLib.getDeviceId(context());
                } catch (Throwable e) {
                    // native library not present
                }
            }
            sDeviceId = id == null || id.length() == 0 ? getUuid() : id;
        }
        return sDeviceId;
    }

    public static String getId() {
        return getDeviceId();
    }

    public static String getAndroidId() {
        return SystemUtil.getAndroidID();
    }

    public static String getSuuid() {
        return SystemUtil.getUtDid(context());
    }

    /** Signature of the suuid. */
    public static String getSusig() {
        return HashUtil.md5(getSuuid() + getUuid());
    }

    /** MD5 of the parameters sorted by key as "k=v" joined with "&amp;"; null values are left out. */
    public static String sign(Map<String, ?> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return HashUtil.md5(sb.toString());
    }
}
