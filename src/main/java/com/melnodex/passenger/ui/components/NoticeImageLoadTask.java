package com.melnodex.passenger.ui.components;

import android.widget.ImageView;

/**
 * Loads the picture of a AsynImageViewNotice and shows it when it came.
 */
final class NoticeImageLoadTask extends com.melnodex.passenger.ui.views.ImageLoadTask {
    private final AsynImageViewNotice view;

    NoticeImageLoadTask(AsynImageViewNotice view) {
        super(view.getContext());
        this.view = view;
    }

    @Override
    protected ImageView endLoading() {
        view.loading = false;
        return view.imageView;
    }
}
