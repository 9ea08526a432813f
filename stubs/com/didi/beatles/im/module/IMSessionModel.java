/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: the sessions the engine keeps (unread count
 * and messages per session).
 */
package com.didi.beatles.im.module;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMSessionModel {

    /** One message of a session: sent by the user (self) or by the peer. */
    public static class Message {
        public final boolean self;
        public final String text;

        public Message(boolean self, String text) {
            this.self = self;
            this.text = text;
        }
    }

    private final Map<Long, Integer> unread = new LinkedHashMap<>();
    private final Map<Long, List<Message>> messages = new LinkedHashMap<>();

    public synchronized void addMessage(long sessionId, boolean self, String text) {
        List<Message> list = messages.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(sessionId, list);
        }
        list.add(new Message(self, text));
    }

    public synchronized List<Message> getMessages(long sessionId) {
        List<Message> list = messages.get(sessionId);
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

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

    /** Forgets every session's unread count (its messages stay, as the SDK's store keeps them). */
    public synchronized void clearHolders() {
        unread.clear();
    }

    /** Forgets every session's messages (the user signed out). */
    public synchronized void clearMessages() {
        messages.clear();
    }
}
