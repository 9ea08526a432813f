package com.melnodex.passenger.ui.container;

/**
 * On Wi-Fi, sends the request log gathered so far.
 */
final class NetworkCheckRunnable implements Runnable {
    private final DHFMainActivity activity;

    NetworkCheckRunnable(DHFMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadLogs();
    }
}
