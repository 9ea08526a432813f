package com.melnodex.passenger.ui.container;

import android.view.View;

/**
 * A tap on a card before the cards came from the server asks for them again.
 */
final class FirstCardClickListener implements View.OnClickListener {
    private final FragmentIndex index;

    FirstCardClickListener(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        index.requestIndex();
    }
}
