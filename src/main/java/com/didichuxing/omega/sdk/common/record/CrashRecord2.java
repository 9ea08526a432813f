package com.didichuxing.omega.sdk.common.record;

import java.util.Map;

/**
 * A Java crash: exception type, message and stack, and the app facts at the time.
 */
public class CrashRecord2 extends Record2 {

    CrashRecord2(String recordId, long seq) {
        super("crash", recordId, seq);
    }

    public void setCrashType(String type) {
        put("crash_type", type);
    }

    public void setCrashMsg(String msg) {
        put("crash_msg", msg);
    }

    public void setCrashStack(String stack) {
        put("crash_stack", stack);
    }

    public void setAppInfo(Map<String, Object> appInfo) {
        put("app_info", appInfo);
    }
}
