/*
 * Downloads the picture at the bundle's "img" URL, decodes it and stores it as the fragment's
 * shareIcon. A missing URL, a failed download or data that does not decode leaves shareIcon
 * unchanged.
 */
package com.melnodex.passenger.ui.container.usercenter.noticecenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the activity's picture ("img") as the share icon.
 */
final class MetaLoadThread implements Runnable {
    private final MessageActivityDetailDialogFragment fragment;
    private final Bundle data;

    MetaLoadThread(MessageActivityDetailDialogFragment fragment, Bundle data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        String img = data == null ? null : data.getString("img");
        if (img == null || img.length() == 0) {
            return;
        }
        try {
            InputStream in = new URL(img).openStream();
            try {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b != null) {
                    fragment.shareIcon = b;
                }
            } finally {
                // Closing in finally releases the stream even if decoding throws.
                in.close();
            }
        } catch (Exception e) {
            // no icon
        }
    }
}
