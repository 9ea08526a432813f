// Stand-in for the Tencent map engine's icon texture (com.tencent.tencentmap.mapsdk.maps.marker.IconTexture).
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class IconTexture extends OverlayTexture {
    public IconTexture(GL10 gl, Bitmap bitmap, float anchorU, float anchorV, int textureId) {
        super(gl, bitmap, anchorU, anchorV, textureId);
    }
}
