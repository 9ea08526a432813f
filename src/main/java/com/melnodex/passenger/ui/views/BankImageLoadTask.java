package com.melnodex.passenger.ui.views;

import android.graphics.Bitmap;
import android.view.View;

import com.base.util.cache.ImageDownloadTask;

/**
 * Loads the picture of a AsynImageViewBindSupoortBank and shows it when it came.
 */
final class BankImageLoadTask extends ImageDownloadTask {
    private final AsynImageViewBindSupoortBank view;

    BankImageLoadTask(AsynImageViewBindSupoortBank view) {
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
