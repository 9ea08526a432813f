package com.melnodex.passenger.ui.views;

import android.widget.ImageView;

/**
 * Loads the picture of a AsynImageViewBindSupoortBank and shows it when it came.
 */
final class BankImageLoadTask extends ImageLoadTask {
    private final AsynImageViewBindSupoortBank view;

    BankImageLoadTask(AsynImageViewBindSupoortBank view) {
        super(view.getContext());
        this.view = view;
    }

    @Override
    protected ImageView endLoading() {
        view.loading = false;
        return view.imageView;
    }
}
