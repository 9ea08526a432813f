package com.melnodex.passenger.ui.views;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.base.util.cache.ImageDownloadTask;

/**
 * Loads the picture of an AsynImageView or AsynImageViewNotice and shows it when it came.
 */
final class ImageLoadTask extends ImageDownloadTask {
    private final AsynImageView imageView;
    private final AsynImageViewNotice noticeView;

    ImageLoadTask(AsynImageView view) {
        super(view.getContext());
        this.imageView = view;
        this.noticeView = null;
    }

    ImageLoadTask(AsynImageViewNotice view) {
        super(view.getContext());
        this.imageView = null;
        this.noticeView = view;
    }

    @Override
    protected void onLoaded(Bitmap bitmap) {
        ImageView target;
        if (imageView != null) {
            imageView.loading = false;
            target = imageView.imageView;
        } else {
            noticeView.processing = false;
            target = noticeView.iv;
        }
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
            target.setVisibility(View.VISIBLE);
        }
    }
}
