/*
 * Holds the state of a bitmap marker on a GL map overlay: the icon bitmap and its cache key, a
 * geographic position, rotation, alpha, scale and visibility. The drawing steps belong to
 * subclasses, since render and drawMarker are empty here. setPosition writes into pendingPosition,
 * and the value is copied into position only when syncPosition runs, so a draw pass works from one
 * settled point. A MarkerAnimator attached with setAnimator writes its values back into these
 * fields through two listeners. prepareAnimation must be called each frame to advance it, and
 * animation start and end reach the AnimationListener as runnables posted to the context's
 * handler.
 */
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.graphics.Bitmap;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.internal.BitmapFormatter;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import javax.microedition.khronos.opengles.GL10;

public class GLBaseMarkerOverlay extends MapOverlay{

    /**
     * Used here only by hitTest; while it is null the marker never reports a hit.
     */
    protected OverlayTexture texture = null;
    protected Bitmap bitmap = null;
    boolean bitmapChanged = false;
    /**
     * A zero-length array used purely as a monitor for bitmap, bitmapKey and bitmapChanged.
     */
    protected byte[] lock = new byte[0];
    protected float rotation = 0.0f;

    protected boolean rotationChanged = false;
    protected float rotationAxisX = 0.0f;
    protected float rotationAxisY = 0.0f;
    /**
     * The default axis (0, 0, -1) turns the icon in the screen plane; the animator may replace all
     * three components.
     */
    protected float rotationAxisZ = -1f;

    protected String bitmapKey = null;
    String cacheKey = null;
    public int width = 0;
    public int height = 0;

    private boolean positionChanged = false;
    protected GeoPoint position = null;
    /**
     * Holds the latest requested point until syncPosition copies it into position and sets this
     * back to null.
     */
    protected GeoPoint pendingPosition = null;

    /**
     * Passed as the second point to animator.start in applyAnimation.
     */
    protected GeoPoint tempPosition = null;

    protected float alpha = 1.0f;

    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;

    public boolean highlighted = false;
    public boolean naviMode = false;
    public boolean clickable = true;

    protected MapOverlayContext context = null;
    public Marker marker = null;
    protected AnimationListener animationListener = null;
    protected MarkerAnimator animator = null;
    private Runnable startRunnable = new Runnable() {

        @Override
        public void run() {
            if (animationListener != null) {
                animationListener.onAnimationStart();
            }
        }
    };
    private Runnable endRunnable = new Runnable() {

        @Override
        public void run() {
            // Clears any angle left by a rotation animation before the listener hears that it
            // ended.
            rotation = 0f;
            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }
    };

    private MarkerAnimator.AnimationStateListener animatorCallbacks = new MarkerAnimator.AnimationStateListener() {

        @Override
        public void onAnimationEnd() {
            // The hook runs directly in the animator's callback, while the listener's end notice
            // is posted to the handler.
            onAnimationDone();
            context.handler.post(endRunnable);
        }

        @Override
        public void onAnimationStart() {
            context.handler.post(startRunnable);
        }
    };

    private MarkerAnimator.AnimationValueListener animatorValueCallbacks = new MarkerAnimator.AnimationValueListener() {

        @Override
        public void onPositionChanged(int lat, int lng) {
            // Before the first syncPosition, or after onDetach, position is null and the animated
            // coordinates are dropped.
            if (position != null) {
                position.setLatitudeE6(lat);
                position.setLongitudeE6(lng);
            }
        }

        @Override
        public void onAlphaChanged(float alpha) {
            GLBaseMarkerOverlay.this.alpha = alpha;
        }

        @Override
        public void onLightnessChanged(float lightness) {
        }

        @Override
        public void onRotationChanged(float angle, float ax, float ay, float az) {
            rotation = angle; //只修正angle
            // Maps any angle into [0, 360): -450 gives -90, then 270, then 270; 725 gives 5, then
            // 365, then 5.
            rotation = rotation%360;
            rotation = rotation + 360;
            rotation = rotation%360;
            rotationAxisX = ax;
            rotationAxisY = ay;
            rotationAxisZ = az;
            rotationChanged = true;
        }

        @Override
        public void onScaleChanged(float scalex, float scaley) {
            scaleX = scalex;
            scaleY = scaley;
        }

    };
    public GLBaseMarkerOverlay(MapOverlayContext context) {
        super();
        this.context = context;
    }

    public void setOptions(MarkerOptions options) {
        if (options != null) {
            // setPosition only fills pendingPosition, so the marker moves on the next syncPosition
            // rather than at once.
            setPosition(PointConverter.toGeoPoint(options.getPosition()));
            setVisible(options.isVisible());
            setRotation(options.getRotateAngle());
            setIcon(options.getIcon());
            setAlpha(options.getAlpha());
        }
    }

    public void setIcon(BitmapDescriptor descriptor){
        // A descriptor without a formatter leaves the current bitmap and key untouched.
        BitmapFormatter formater =  descriptor.getFormater();
        if (formater != null){

            Bitmap bm= formater.getBitmap(context.getContext());
            updateBitmap(bm);
            // formatters other than type 7 supply their own cache key
            if (formater.getType() != 7 ){
                // Replaces the key that setBitmap just derived from the bitmap, so bitmaps from
                // the same formatter share one key.
                setCacheKey(formater.getCacheKey());
            }
        }
    }

    public void setPosition(GeoPoint point) {
        if (point != null) {
            // Copies the coordinates and reuses the pending object, so later changes to the
            // caller's point do not move the marker.
            if (pendingPosition == null) {
                pendingPosition = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
            } else {
                pendingPosition.setLatitudeE6(point.getLatitudeE6());
                pendingPosition.setLongitudeE6(point.getLongitudeE6());
            }
            markPositionChanged();
        }
    }

    protected void syncPosition() {
        // Runs only after a setPosition since the last sync; clearing pendingPosition makes
        // repeated calls do nothing.
        if (positionChanged && pendingPosition != null) {
            if (position == null) {
                position = new GeoPoint(pendingPosition.getLatitudeE6(), pendingPosition.getLongitudeE6());
            } else {
                position.setLatitudeE6(pendingPosition.getLatitudeE6());
                position.setLongitudeE6(pendingPosition.getLongitudeE6());
            }
            positionChanged = false;
            pendingPosition = null;
        }
    }

    public void setRotation(float rotate) {
        rotation = rotate;
    }

    private void setCacheKey(String key) {
        synchronized (lock) {
            this.bitmapKey = key;
        }
    }

    protected void setBitmap(Bitmap bitmap){
        synchronized (lock) {
            this.bitmap = bitmap;
            // Builds a key from toString with the class name removed, hashCode, width, height, row
            // bytes and the centre pixel; a 64x32 bitmap samples the pixel at (32, 16).
            bitmapKey = bitmap.toString();
            if (bitmapKey == null) {
                bitmapKey = "";
            }
            bitmapKey = bitmapKey.replace("android.graphics.Bitmap", "");
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmapKey = bitmapKey + "@" + bitmap.hashCode() + "@" + width + "@" + height + "@" + bitmap.getRowBytes();
            bitmapKey = bitmapKey + "@" + bitmap.getPixel(width / 2, height / 2);
        }
    }

    public void updateBitmap(Bitmap bitmap) {
        if (bitmap != null ) {
            setBitmap(bitmap);
            markBitmapChanged();
        }
    }

    public void markBitmapChanged() {
        synchronized (lock) {
            // A recycled bitmap does not raise the flag, so no texture work is asked for.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapChanged = true;
            }
        }
    }

    public void markPositionChanged() {
        // Has no effect until setPosition has given a pending point.
        if (pendingPosition != null) {
            positionChanged = true;
        }
    }

    protected void drawMarker(GL10 gl) {


    }

    protected String createCacheKey() {
        // While cacheKey is null, each overlay gets its own key from its overlay id, so no texture
        // is shared.
        return cacheKey != null ? cacheKey : "GLMarkerOverlay-" + getOverlayId();
    }


    @Override
    public void render(GL10 gl) {
    }

    @Override
    public boolean hitTest(float x, float y) {
        if (clickable == false || texture == null) {
            return false;
        }

        // Projects the current geographic position to screen space, and the texture tests the
        // touch against its bounds around that point.
        DoublePoint p = context.getMap().getProjection().toScreenLocation(position);

        return texture.contains(x, y, p);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {
        // Drops the map context, position and texture, so calls that use them after detaching are
        // not supported.
        context = null;
        position = null;
        texture = null;
    }

    public void setAnimator(MarkerAnimator animator) {
        // Registers both listeners on the new animator; passing null only clears the field.
        this.animator = animator;
        if (animator != null) {
            animator.setAnimationStateListener(animatorCallbacks);
            animator.setAnimationValueListener(animatorValueCallbacks);
        }
    }

    public boolean applyAnimation() {
        if (animator == null) {
            return false;
        }

        GeoPoint point = position;

        // The animation starts from the live position object, which the value listener then
        // mutates in place.
        return animator.start(point, tempPosition);
    }
    protected boolean prepareAnimation(GL10 gl) {
        if (animator != null) {
            animator.advance();
            // While the animator is still running, another frame is requested so the animation
            // keeps moving without user input.
            if (animator.isRunning()) {
                context.getMap().requestRender();
            }
            // This is true whenever an animator is attached, even after it has finished.
            return true;
        }else{
            return false;
        }
    }

    protected void onAnimationDone() {
    }

    public void setAnimationListener(AnimationListener listener) {

        animationListener = listener;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

}
