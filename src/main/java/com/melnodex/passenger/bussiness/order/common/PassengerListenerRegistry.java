/*
 * A process-wide map from integer keys to passenger info listeners, reached through a lazily
 * created singleton. Callers register a listener under a key, look it up later with get, and
 * remove it with unregister when done.
 */
package com.melnodex.passenger.bussiness.order.common;

import com.melnodex.passenger.bussiness.order.database.PassengerInfo;

import java.util.HashMap;

public class PassengerListenerRegistry {
    private static PassengerListenerRegistry instance;

    public static String LISTENER_HASHCODE_KEY = "listener_hashcode";

    private HashMap<Integer, PassengerInfoListener> listeners = new HashMap<>();

    private PassengerListenerRegistry() {
    }

    public static PassengerListenerRegistry getInstance() {
        if (instance == null) {
            instance = new PassengerListenerRegistry();
        }
        return instance;
    }

    public void register(Integer hashcode, PassengerInfoListener listener) {
        // Registering a key that is already present replaces the earlier listener.
        listeners.put(hashcode, listener);
    }

    public void unregister(Integer hashcode) {
        listeners.remove(hashcode);
    }

    public PassengerInfoListener get(Integer hashcode) {
        // Returns null for a key that was never registered or has been removed.
        return listeners.get(hashcode);
    }

    public interface PassengerInfoListener {
        void onPassengerInfo(PassengerInfo passenger);
    }
}
