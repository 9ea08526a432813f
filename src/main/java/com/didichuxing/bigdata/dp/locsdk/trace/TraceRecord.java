/*
 * One TraceData row as read for upload: its time and info text.
 */
package com.didichuxing.bigdata.dp.locsdk.trace;

class TraceRecord {
    long timestamp;
    String info;

    public TraceRecord(long time, String info) {
        this.timestamp = time;
        this.info = info;
    }
}
