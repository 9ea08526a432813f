/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: the sessions the engine keeps (unread count per session).
 */
package com.didi.beatles.im.module;

import java.util.LinkedHashMap;
import java.util.Map;

public class IMSessionModel {

    private final Map<Long, Integer> unread = new LinkedHashMap<>();

    public synchronized void addUnread(long sessionId) {
        Integer n = unread.get(sessionId);
        unread.put(sessionId, n == null ? 1 : n + 1);
    }

    public synchronized int getUnread(long sessionId) {
        Integer n = unread.get(sessionId);
        return n == null ? 0 : n;
    }

    public synchronized int getTotalUnread() {
        int total = 0;
        for (Integer n : unread.values()) {
            total += n;
        }
        return total;
    }

    public synchronized void markRead(long sessionId) {
        unread.remove(sessionId);
    }

    /** Forgets every session. */
    public synchronized void clearHolders() {
        unread.clear();
    }
}
