package com.didichuxing.apollo.sdk.observer;

/**
 * Told when a new toggle configuration has been taken from the toggle server.
 */
public interface ConfigObserver {
    void onStateChanged();
}
