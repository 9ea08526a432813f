package com.melnodex.passenger.ui.views;

import android.widget.ImageView;

/**
 * Loads the picture of a AsynImageViewCreditBanlance and shows it when it came.
 */
final class CreditImageLoadTask extends ImageLoadTask {
    private final AsynImageViewCreditBanlance view;

    CreditImageLoadTask(AsynImageViewCreditBanlance view) {
        super(view.getContext());
        this.view = view;
    }

    @Override
    protected ImageView endLoading() {
        view.loading = false;
        return view.imageView;
    }
}
