/*
 * Backoff timer whose delays start at 20 ms and quadruple, 20, 80, 320, 1280 and so on, stopping
 * at 327680 ms.
 */
package com.didi.sdk.logging.file;

/**
 * A simple backoff pattern for file operations.
 */
public class RetryPolicy {
    public static final long BASE_DELAY = 20;
    static long MAX_DELAY = 327680L;

    private long currentDelay = BASE_DELAY;
    private static long NOT_SET = -1;
    private long lastFailure = NOT_SET;
    /**
     * Building the first deadline uses up the 20 ms delay, so the next deadline uses 80.
     */
    long nextRetryTime = System.currentTimeMillis() + nextDelay();

    public boolean isWriteAllowed() {
        long currentTime = now();

        // Returns false once the deadline has passed and sets the next one; until then it returns
        // true.
        if (currentTime > nextRetryTime) {
            nextRetryTime = currentTime + nextDelay();
            return false;
        } else {
            return true;
        }
    }

    void setLastFailure(long time) {
        lastFailure = time;
    }

    private long now() {
        // Once setLastFailure has been called, that fixed time replaces the clock.
        if (lastFailure != NOT_SET) {
            return lastFailure;
        }

        return System.currentTimeMillis();
    }

    // Used to determine the next write check.
    private long nextDelay() {
        long rv = currentDelay;

        if (currentDelay < MAX_DELAY) {
            currentDelay = currentDelay << 2;
        }

        return rv;
    }
}
