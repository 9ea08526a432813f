package com.melnodex.passenger.ui.container.usercenter.noticecenter;

/**
 * Shows the shared page's title (read from its meta data) in the title bar.
 */
final class TitleUpdater implements Runnable {
    private final MessageActivityDetailDialogFragment fragment;

    TitleUpdater(MessageActivityDetailDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.shareTitle != null && fragment.isAdded()) {
            fragment.setTitle(fragment.shareTitle);
        }
    }
}
