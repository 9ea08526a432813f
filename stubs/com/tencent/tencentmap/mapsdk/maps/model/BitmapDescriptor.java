// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tencentmap.mapsdk.maps.internal.BitmapFormatter;

/** An image for a marker; made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {
    private final BitmapFormatter formater;

    public BitmapDescriptor(BitmapFormatter formater) {
        this.formater = formater;
    }

    public BitmapFormatter getFormater() {
        return formater;
    }

    public Bitmap getBitmap(Context context) {
        return formater.getBitmap(context);
    }
}
