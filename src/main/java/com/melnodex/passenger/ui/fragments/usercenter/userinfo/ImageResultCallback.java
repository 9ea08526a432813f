package com.melnodex.passenger.ui.fragments.usercenter.userinfo;

import android.graphics.Bitmap;

/**
 * Gets the avatar picture the passenger took or picked and cropped (100 x 100), or null.
 */
public interface ImageResultCallback {
    void onImageResult(Bitmap image);
}
