package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.base.util.cache.ImageDownloadTask;

/**
 * Loads the picture of an AsynImageView or AsynImageViewNotice and shows it when it came. The
 * tasks of the other image views extend it and name their own view in {@link #endLoading()}.
 */
public class ImageLoadTask extends ImageDownloadTask {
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

    protected ImageLoadTask(Context context) {
        super(context);
        this.imageView = null;
        this.noticeView = null;
    }

    /** Marks the view as no longer loading and gives the ImageView the picture goes to. */
    protected ImageView endLoading() {
        if (imageView != null) {
            imageView.loading = false;
            return imageView.imageView;
        }
        noticeView.processing = false;
        return noticeView.iv;
    }

    @Override
    protected final void onLoaded(Bitmap bitmap) {
        ImageView target = endLoading();
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
            target.setVisibility(View.VISIBLE);
        }
    }
}
