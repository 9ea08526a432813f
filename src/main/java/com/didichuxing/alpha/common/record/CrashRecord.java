package com.didichuxing.alpha.common.record;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.collector.LogcatCollector;

/**
 * A crash (Java, native or ANR): error type, message, trace, the other threads' stacks and, when
 * asked, the logcat tail.
 */
public class CrashRecord extends Record {

    CrashRecord(String type) {
        super(type);
    }

    public void setErrorType(String type) {
        put("error_type", type);
    }

    public void setErrorMsg(String msg) {
        put("error_msg", msg);
    }

    public void setErrorTrace(String trace) {
        put("error_trace", trace);
    }

    public void setAllThreadStack(String stacks) {
        put("all_thread_stack", stacks);
    }

    /**
     * Keeps the logcat tail, and notes whether it holds the crash message.
     */
    public void takeLogcatWithCrashCheck(String crashMsg) {
        LogcatCollector.LogcatBuffer buffer = LogcatCollector.getLogcat(AlphaConfig.LOGCAT_TAIL_COUNT, crashMsg);
        put("logcat", buffer.getBuffer());
        put("logcat_has_msg", buffer.isContainErrMessage());
    }
}
