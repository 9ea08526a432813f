// Stand-in for the Tencent map engine's texture (com.tencent.tencentmap.mapsdk.maps.marker.OverlayTexture):
// a bitmap loaded as a GL texture, drawn as a quad around its anchor, and hit-tested in screen pixels.
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.tencent.map.lib.basemap.data.DoublePoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class OverlayTexture {
    protected Bitmap bitmap;
    protected float anchorU;
    protected float anchorV;
    protected int textureId;
    protected int width;
    protected int height;

    public OverlayTexture(GL10 gl, Bitmap bitmap, float anchorU, float anchorV, int textureId) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.textureId = textureId;
        setBitmap(bitmap);
        if (textureId == 0 && gl != null && bitmap != null) {
            loadBitmap(gl, bitmap);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /** Uploads the bitmap into a new GL texture. */
    public void loadBitmap(GL10 gl, Bitmap bitmap) {
        setBitmap(bitmap);
        if (gl == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public float getLeftOffset() {
        return -width * anchorU;
    }

    public float getRightOffset() {
        return width * (1 - anchorU);
    }

    public float getTopOffset() {
        return height * anchorV;
    }

    public float getBottomOffset() {
        return -height * (1 - anchorV);
    }

    /** Draws the texture as a quad around the current origin (the anchor). */
    public void draw(GL10 gl) {
        if (gl == null || textureId == 0) {
            return;
        }
        float l = getLeftOffset();
        float r = getRightOffset();
        float t = getTopOffset();
        float b = getBottomOffset();
        FloatBuffer vertices = buffer(new float[]{l, b, r, b, l, t, r, t});
        FloatBuffer coords = buffer(new float[]{0, 1, 1, 1, 0, 0, 1, 0});
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    /** Whether the screen point (x, y) falls on the texture placed with its anchor at p. */
    public boolean contains(float x, float y, DoublePoint p) {
        if (p == null) {
            return false;
        }
        double left = p.x - width * anchorU;
        double top = p.y - height * anchorV;
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }
}
