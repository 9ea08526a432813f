/*
 * Keeps a single process-wide LoginListener in a static field; setting replaces it, and get
 * returns null until set.
 */
package com.didi.one.login.listener;

public class ListenerHolder {

    private static LoginListener listener;

    public static LoginListener getListener() {
        return listener;
    }

    public static void setListener(LoginListener listener) {
        ListenerHolder.listener = listener;
    }
}
