// Stand-in for the Tencent map engine's marker texture (com.tencent.tencentmap.mapsdk.maps.marker.MarkerTexture).
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class MarkerTexture extends OverlayTexture {
    private final MapOverlayContext context;

    public MarkerTexture(GL10 gl, Bitmap bitmap, float anchorU, float anchorV, int textureId,
            MapOverlayContext context) {
        super(gl, bitmap, anchorU, anchorV, textureId);
        this.context = context;
    }
}
