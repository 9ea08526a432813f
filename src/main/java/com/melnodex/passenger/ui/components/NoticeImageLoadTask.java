package com.melnodex.passenger.ui.components;

import android.graphics.Bitmap;
import android.view.View;

import com.base.util.cache.ImageDownloadTask;

/**
 * Loads the picture of a AsynImageViewNotice and shows it when it came.
 */
final class NoticeImageLoadTask extends ImageDownloadTask {
    private final AsynImageViewNotice view;

    NoticeImageLoadTask(AsynImageViewNotice view) {
        super(view.getContext());
        this.view = view;
    }

    @Override
    protected void onLoaded(Bitmap bitmap) {
        view.loading = false;
        if (bitmap != null) {
            view.imageView.setImageBitmap(bitmap);
            view.imageView.setVisibility(View.VISIBLE);
        }
    }
}
