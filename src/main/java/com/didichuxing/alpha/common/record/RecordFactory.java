/*
 * Builds the record kinds: three crash records that differ only in the type string they carry, and
 * one plain events record.
 */
package com.didichuxing.alpha.common.record;

public class RecordFactory {

    public static CrashRecord createCrashRecord() {
        return new CrashRecord("crash");
    }

    public static CrashRecord createNativeCrashRecord() {
        return new CrashRecord("native_crash");
    }

    public static CrashRecord createAnrRecord() {
        return new CrashRecord("anr");
    }

    public static EventsRecord createEventsRecord() {
        return new EventsRecord();
    }
}
