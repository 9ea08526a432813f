package com.melnodex.passenger.ui.container;

/**
 * Asks for the home cards again after a failed request.
 */
final class RetryRequestRunnable implements Runnable {
    private final FragmentIndex index;

    RetryRequestRunnable(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void run() {
        if (index.isAdded()) {
            index.requestIndex();
        }
    }
}
