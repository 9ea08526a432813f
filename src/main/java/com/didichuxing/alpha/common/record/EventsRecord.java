package com.didichuxing.alpha.common.record;

import org.json.JSONArray;

import java.util.List;
import java.util.Queue;

/**
 * A batch of events sent as one record.
 */
public class EventsRecord extends Record {
    private final JSONArray events = new JSONArray();

    EventsRecord() {
        super("events");
        put("events", events);
    }

    public void addAllEvents(List<Event> list) {
        if (list != null) {
            for (Event e : list) {
                events.put(e.toJsonObject());
            }
        }
    }

    /**
     * Moves every event of the queue into this record.
     */
    public void addAllEventsAndClean(Queue<Event> queue) {
        for (Event e; (e = queue.poll()) != null; ) {
            events.put(e.toJsonObject());
        }
    }

    public int size() {
        return events.length();
    }
}
