/*
 * Appends events as JSON lines to a backup file next to the record directory and reads them back
 * in file order. The first event's timestamp is cached: -1 means not yet known, and it is loaded
 * from the file on first demand, then kept current by push and clean. All public methods share the
 * class lock, so this process never reads half an append.
 */
package com.didichuxing.alpha.datasender;


import com.didichuxing.alpha.common.record.Event;
import com.didichuxing.alpha.common.record.EventAccess;
import com.didichuxing.alpha.common.record.RecordStorage;
import com.didichuxing.alpha.common.utils.AlphaLog;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The on-disk backup of events not yet folded into a record: one JSON event per line in
 * "events.backup" beside the records. getFirstEventTs is 0 when the backup is empty.
 */
public class EventStorage {
    private static long sFirstEventTs = -1;

    private static File file() {
        return new File(RecordStorage.getRecordDir().getParentFile(), "events.backup");
    }

    public static synchronized void push(Event e) {
        // Opened in append mode, so each push adds one line after the existing ones.
        try (FileWriter w = new FileWriter(file(), true)) {
            w.write(e.toString());
            w.write('\n');
        } catch (IOException ex) {
            AlphaLog.w("event backup fail", ex);
            // A failed write leaves the cached timestamp unchanged.
            return;
        }
        // Only the first event after an empty backup sets the timestamp. If the cache was still
        // -1, getFirstEventTs reads the file, which already holds this event.
        if (getFirstEventTs() == 0L) {
            sFirstEventTs = e.getTs();
        }
    }

    public static synchronized long getFirstEventTs() {
        if (sFirstEventTs < 0) {
            List<Event> events = read();
            sFirstEventTs = events.isEmpty() ? 0L : events.get(0).getTs();
        }
        return sFirstEventTs;
    }

    public static synchronized List<Event> pollAllAndClean() {
        List<Event> events = read();
        // Read and delete happen under one lock, so no push can land between them and be lost.
        clean();
        return events;
    }

    public static synchronized void clean() {
        file().delete();
        sFirstEventTs = 0L;
    }

    private static List<Event> read() {
        List<Event> events = new ArrayList<>();
        File f = file();
        if (!f.exists()) {
            return events;
        }
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            for (String line; (line = r.readLine()) != null; ) {
                // Blank lines are skipped, and a line that fails to parse is dropped on its own
                // while the rest still load.
                if (line.length() > 0) {
                    try {
                        events.add(EventAccess.fromJson(new JSONObject(line)));
                    } catch (Exception bad) {
                        // a line cut short by a crash is skipped
                    }
                }
            }
        } catch (IOException e) {
            AlphaLog.w("event backup read fail", e);
        }
        return events;
    }
}
