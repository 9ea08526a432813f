package com.melnodex.passenger.ui.components;

import android.graphics.Bitmap;
import android.view.View;

import com.base.util.cache.ImageDownloadTask;

/**
 * Loads the picture of a AsynImageViewCarType and shows it when it came.
 */
final class ImageLoadTask extends ImageDownloadTask {
    private final AsynImageViewCarType view;

    ImageLoadTask(AsynImageViewCarType view) {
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
