/*
 * Turns the in-memory event queue into a stored record and starts the background send. The event
 * logger, ANR reporting and the SDK's init and flush all call it.
 */
package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.common.record.EventsRecord2;
import com.didichuxing.omega.sdk.common.record.RecordFactory2;
import com.didichuxing.omega.sdk.common.record.RecordStore;
import com.didichuxing.omega.sdk.common.sender.RecordSender;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.List;
import java.util.Map;

/**
 * Writes the queued events as one record and starts sending. Before OmegaSDK.init the events stay
 * queued.
 */
public class AnalysisFlusher {

    public static void flush() {
        if (!OmegaSDK.isInit()) {
            return;
        }
        List<Map<String, Object>> events = EventLogger.drain();
        // drain has already emptied the queue, so an empty list means nothing new to save.
        if (!events.isEmpty()) {
            EventsRecord2 record = RecordFactory2.createEventsRecord();
            record.addAll(events);
            RecordStore.save(record);
        }
        // Called even when nothing new was queued, so records that failed to send earlier get
        // another try.
        RecordSender.sendAllAsync();
    }
}
