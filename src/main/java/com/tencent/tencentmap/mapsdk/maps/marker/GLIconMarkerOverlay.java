/*
 * Draws a marker icon through an IconTexture in a perspective setup: the icon is placed relative
 * to the view centre, pushed back by the camera distance, then tilted by the map skew. The
 * inherited render calls updateTexture and then drawMarker. updateTexture creates or refreshes
 * textureDrawer from the bitmap held by GLMarkerOverlay and shares GL texture ids with other
 * markers through context.textureCache, by cache key. Hit testing, the offset getters and
 * isTextureReady all go through textureDrawer rather than the inherited texture field.
 */
package com.tencent.tencentmap.mapsdk.maps.marker;

import com.tencent.map.lib.basemap.data.DoublePoint;

import javax.microedition.khronos.opengles.GL10;

public class GLIconMarkerOverlay extends GLMarkerOverlay {
    /**
     * Stays null until updateTexture first finds a bitmap; the offset getters need it to be set.
     */
    public IconTexture textureDrawer = null;

    public GLIconMarkerOverlay(MapOverlayContext context) {
        super(context);
    }

    @Override
    protected void drawMarker(GL10 gl) {
        if (!isVisible()) {
            return;
        }

        if (textureDrawer == null) {
            return;
        }

        // Syncing before the null check lets a marker whose first position was just set appear in
        // this same frame.
        syncPosition();

        if (position == null) {
            return;
        }

        gl.glPushMatrix();
        gl.glLoadIdentity();
        boolean useColor = false;

        // Advancing the animator before projecting lets this frame use the position the animator
        // has just written.
        prepareAnimation(gl);

        DoublePoint p = null;
        // A screen-fixed marker leaves its fixed pixel while animating, so the animated geographic
        // position is drawn instead.
        if (isScreenFixed() && !isAnimating()) {
            p = new DoublePoint(getScreenPoint().x, getScreenPoint().y);
        } else if (naviMode) {
            p = context.getMap().getProjection().toScreenLocation(context.getNaviCenter());
        } else {
            p = context.getMap().getProjection().toScreenLocation(position);
        }

        // move the origin to the view center and push the icon back by the camera distance
        double cx = p.x;
        double cy = p.y;
        // Converts to coordinates centred on the view with y pointing up: in a 1080x1920 view, p =
        // (540, 960) becomes (0, 0), and p = (0, 0) becomes (-540, 960).
        cx = cx - context.viewWidth / 2;
        cy = context.viewHeight / 2 - cy;

        gl.glTranslatef((float) cx, (float) cy, -context.getMap().getCameraDistance());
        // Tilts the icon about the x axis by the map's skew, so it leans with the pitched map.
        gl.glRotatef(context.getMap().getSkew(), -1, 0, 0);
        // The marker angle is added to the map rotation; at 0 no rotation is applied at all, so
        // the icon stays upright.
        if (rotation != 0) {
            float rx = rotationAxisX;
            float ry = rotationAxisY;
            float rz = rotationAxisZ;
            if (rotationChanged) {
                rx = rotationAxisX;
                ry = rotationAxisY;
                rz = rotationAxisZ;
                rotationChanged = false;
            } else {
                rz = rotationAxisZ;
            }
            gl.glRotatef(rotation + context.getMap().getRotation(), rx, ry, rz);
        }

        // All four channels are scaled by alpha, which fades the icon evenly.
        if (alpha != 1) {
            gl.glColor4f(alpha, alpha, alpha, alpha);
            useColor = true;
        }

        if (scaleX != 1 || scaleY != 1) {
            gl.glScalef(scaleX, scaleY, 1f);
        }

        textureDrawer.draw(gl);
        gl.glPopMatrix();

        // The colour is GL state that glPopMatrix does not restore, so it is put back to opaque
        // white for later draws.
        if (useColor == true) {
            gl.glColor4f(1f, 1f, 1f, 1f);
        }
    }

    @Override
    public void updateTexture(GL10 gl) {
        // On first use the bitmap key becomes the cache key; an id of 0 from the cache is a miss,
        // and the new drawer's id is then recorded for other markers to reuse.
        if (textureDrawer == null) {
            synchronized (lock) {
                if (bitmap != null) {
                    cacheKey = bitmapKey;

                    String key = createCacheKey();
                    int textureId = context.textureCache.getTextureId(key);

                    textureDrawer = new IconTexture(gl, bitmap, anchorU, anchorV, textureId);

                    if(textureId == 0) {
                        context.textureCache.putTextureId(key,textureDrawer.getTextureId());
                    }

                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
            }
            return;
        }
        // The anchor is reapplied every frame, so setAnchor calls made after creation take effect.
        textureDrawer.setAnchor(anchorU, anchorV);
        synchronized (lock) {
            // On a new bitmap, a cached id for its key is reused with no upload; otherwise the
            // bitmap is loaded and its id is cached.
            if (bitmapChanged && bitmap != null  && !bitmap.isRecycled()) {
                bitmapChanged = false;

                cacheKey = bitmapKey;
                String key = createCacheKey();
                int textureId = context.textureCache.getTextureId(key);

                if(textureId == 0) {
                    textureDrawer.loadBitmap(gl, bitmap);
                    context.textureCache.putTextureId(key, textureDrawer.getTextureId());
                }else{
                    textureDrawer.setTextureId(textureId);
                    textureDrawer.setBitmap(bitmap);
                }
                width = bitmap.getWidth();
                height = bitmap.getHeight();

                return;
            }
        }
        // With no pending change, the cache is still checked each frame; if it no longer has an id
        // for the key, the current bitmap is uploaded again.
        String key = createCacheKey();
        int textureId = context.textureCache.getTextureId(key);

        if (textureId == 0) {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            textureDrawer.loadBitmap(gl, bitmap);
            context.textureCache.putTextureId(key,textureDrawer.getTextureId());

            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }else {
            textureDrawer.setTextureId(textureId);
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Unlike the parent, this ignores clickable and screen-fixed mode and tests against the
        // projected geographic position.
        if (textureDrawer == null) {
            return false;
        }
        DoublePoint p = context.getMap().getProjection().toScreenLocation(position);
        return textureDrawer.contains(x, y, p);
    }

    @Override
    public float getLeftOffset() {
        return textureDrawer.getLeftOffset();
    }

    @Override
    public float getTopOffset() {
        return textureDrawer.getTopOffset();
    }

    @Override
    public float getRightOffset() {
        return textureDrawer.getRightOffset();
    }

    @Override
    public float getBottomOffset() {
        return textureDrawer.getBottomOffset();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isTextureReady(){
        return textureDrawer != null;
    }

}
