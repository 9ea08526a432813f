package com.didichuxing.bigdata.dp.locsdk;

/**
 * What an upload task was started for; handed back unchanged with the task's result.
 */
public class LocResponse {
    public String tag;
    public long startTime = System.currentTimeMillis();

    public LocResponse() {
    }

    public LocResponse(String tag) {
        this.tag = tag;
    }
}
