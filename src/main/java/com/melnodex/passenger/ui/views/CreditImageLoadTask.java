package com.melnodex.passenger.ui.views;

import android.graphics.Bitmap;
import android.view.View;

import com.base.util.cache.ImageDownloadTask;

/**
 * Loads the picture of a AsynImageViewCreditBanlance and shows it when it came.
 */
final class CreditImageLoadTask extends ImageDownloadTask {
    private final AsynImageViewCreditBanlance view;

    CreditImageLoadTask(AsynImageViewCreditBanlance view) {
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
