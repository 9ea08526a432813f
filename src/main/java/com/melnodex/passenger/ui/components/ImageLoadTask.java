package com.melnodex.passenger.ui.components;

import android.widget.ImageView;

/**
 * Loads the picture of a AsynImageViewCarType and shows it when it came.
 */
final class ImageLoadTask extends com.melnodex.passenger.ui.views.ImageLoadTask {
    private final AsynImageViewCarType view;

    ImageLoadTask(AsynImageViewCarType view) {
        super(view.getContext());
        this.view = view;
    }

    @Override
    protected ImageView endLoading() {
        view.loading = false;
        return view.imageView;
    }
}
