package com.melnodex.passenger.ui.container;

/**
 * A second after the driver-found sound, the activity moves on to the using-car screen.
 */
final class SoundDelayRunnable implements Runnable {
    private final DHFMainActivity activity;

    SoundDelayRunnable(DHFMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showUsingCarFragment();
    }
}
