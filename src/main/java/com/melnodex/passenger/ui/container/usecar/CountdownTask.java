package com.melnodex.passenger.ui.container.usecar;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One second of the choose-driver countdown. The seconds left show in the hint; at 0 the wait
 * for drivers turns into the time to choose one when drivers answered, and otherwise (or at the
 * end of the choosing time) the timeout question is asked.
 */
final class CountdownTask extends TimerTask {
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private final FragmentChooseDriver fragment;
    private final AtomicInteger seconds;
    private final boolean waitingForDriver;

    CountdownTask(FragmentChooseDriver fragment, AtomicInteger seconds, boolean waitingForDriver) {
        this.fragment = fragment;
        this.seconds = seconds;
        this.waitingForDriver = waitingForDriver;
    }

    @Override
    public void run() {
        final int left = seconds.getAndDecrement();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                if (left > 0) {
                    fragment.cancelHintView.setText(fragment.getString(com.melnodex.passenger.R.string.dhf_seconds_left, left));
                    return;
                }
                cancel();
                FragmentChooseDriver.clearCountdownTimer(fragment);
                boolean haveDrivers = fragment.driverAdapter != null && fragment.driverAdapter.getCount() > 0;
                if (!waitingForDriver && haveDrivers && fragment.isSearching) {
                    FragmentChooseDriver.stopSearching(fragment);
                    FragmentChooseDriver.startSelectionCountdown(fragment, fragment.waitSelectionSeconds);
                } else {
                    FragmentChooseDriver.stopSearching(fragment);
                    FragmentChooseDriver.showTimeoutDialog(fragment, fragment.isCreatedOrder);
                }
            }
        });
    }
}
