package com.didichuxing.omega.sdk.common.record;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes records with a fresh id and the next sequence number of this process.
 */
public class RecordFactory2 {
    private static final AtomicLong SEQ = new AtomicLong();

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static CrashRecord2 createCrashRecord() {
        return new CrashRecord2(newId(), SEQ.incrementAndGet());
    }

    public static EventsRecord2 createEventsRecord() {
        return new EventsRecord2(newId(), SEQ.incrementAndGet());
    }
}
