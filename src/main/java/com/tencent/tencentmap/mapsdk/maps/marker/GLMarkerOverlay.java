/*
 * A full map marker that keeps its options, bitmap, anchor, geographic position, rotation, alpha,
 * scale, z-index and an optional fixed screen pixel. It draws itself in render by first refreshing
 * its MarkerTexture and then drawing. setPosition stores a pending point under lock, and
 * drawMarker applies it through syncPosition before projecting. A MarkerAnimator attached with
 * setAnimator feeds values back through listeners. For a screen-fixed marker, applyAnimation turns
 * the fixed pixel into a geographic start point, and the position callback adds the drift between
 * that start and the pixel's current location. The animating flag makes drawMarker follow the
 * animated position instead of the fixed pixel.
 */
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.internal.BitmapFormatter;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import javax.microedition.khronos.opengles.GL10;

public class GLMarkerOverlay extends MapOverlay{

    public MarkerTexture texture = null;
    protected Bitmap bitmap = null;
    boolean bitmapChanged = false;
    protected byte[] lock = new byte[0];
    /**
     * Anchor fractions of the icon's width and height, kept in [0, 1] by setAnchor; 0.5 and 0.5
     * centre the icon on the point.
     */
    float anchorU = 0.5f;
    float anchorV = 0.5f;
    protected float rotation = 0.0f;

    protected boolean rotationChanged = false;
    protected float rotationAxisX = 0.0f;
    protected float rotationAxisY = 0.0f;
    protected float rotationAxisZ = -1f;

    /**
     * The last options given to setOptions, kept by reference and returned as-is by getOptions.
     */
    protected MarkerOptions options = null;

    protected String bitmapKey = null;
    String cacheKey = null;
    public int width = 0;
    public int height = 0;

    private boolean positionChanged = false;
    protected GeoPoint position = null;
    protected GeoPoint pendingPosition = null;

    protected GeoPoint tempPosition = null;

    protected float alpha = 1.0f;

    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;

    public boolean highlighted = false;
    public boolean naviMode = false;
    public boolean enabled = true;
    public boolean clickable = true;

    /**
     * In view pixels; used for drawing and hit testing in place of the projected position while
     * screenFixed is set.
     */
    private boolean screenFixed = false;
    private int screenX = 0;
    private int screenY = 0;

    /**
     * True from the animator's start callback to its end callback; it decides whether drawMarker
     * honours the fixed pixel.
     */
    private boolean animating = false;
    private GeoPoint animationStartPosition = null;
    protected MapOverlayContext context = null;
    public Marker marker = null;
    private AnimationListener animationListener = null;
    private MarkerAnimator animator = null;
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
            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }
    };

    private MarkerAnimator.AnimationStateListener animatorCallbacks = new MarkerAnimator.AnimationStateListener() {

        @Override
        public void onAnimationEnd() {
            onAnimationDone();

            // Clearing the start point ends the drift correction in onPositionChanged, and the
            // flag lets drawMarker go back to the fixed pixel.
            animationStartPosition = null;
            context.handler.post(endRunnable);
            animating = false;
        }

        @Override
        public void onAnimationStart() {
            animating = true;
            context.handler.post(startRunnable);
        }
    };

    private MarkerAnimator.AnimationValueListener animatorValueCallbacks = new MarkerAnimator.AnimationValueListener() {

        @Override
        public void onPositionChanged(int lat, int lng) {
            int alat = 0;
            int alng = 0;
            if (position != null) {
                // a screen-fixed marker moves relative to where the animation started
                if (animating && animationStartPosition != null) {
                    // The offset is where the fixed pixel lies now minus where it lay at the
                    // start: if the start latitude was 39000000 and the pixel now maps to
                    // 39001000, an animated latitude of 39000500 becomes 39001500, so the
                    // animation follows the pinned pixel as the map pans.
                    GeoPoint screenPoint = context.getMap().getProjection().fromScreenLocation(new DoublePoint(screenX, screenY));
                    alat = screenPoint.getLatitudeE6() - animationStartPosition.getLatitudeE6();
                    alng = screenPoint.getLongitudeE6() - animationStartPosition.getLongitudeE6();
                }
                position.setLatitudeE6(alat + lat);
                position.setLongitudeE6(alng+lng);
            }
        }

        @Override
        public void onAlphaChanged(float alpha) {
            GLMarkerOverlay.this.alpha = alpha;
        }

        @Override
        public void onLightnessChanged(float lightness) {
        }

        @Override
        public void onRotationChanged(float angle, float ax, float ay, float az) {
            // The angle is stored as given, with no wrap into [0, 360).
            rotation = angle;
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
    public GLMarkerOverlay(MapOverlayContext context) {
        super();
        this.context = context;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setOptions(MarkerOptions options) {
        if (options != null) {
            this.options = options;
            // Anchor is applied before the icon, so a texture created later starts with the right
            // anchor.
            setPosition(PointConverter.toGeoPoint(options.getPosition()));
            setAnchor(options.getAnchorU(), options.getAnchorV());
            setVisible(options.isVisible());
            setRotation(options.getRotateAngle());
            setIcon(options.getIcon());
            setAlpha(options.getAlpha());
            setZIndex(options.getZIndex());
        }
    }

    public void setIcon(BitmapDescriptor descriptor)
    {
        // The descriptor must be non-null; a descriptor without a formatter leaves the icon
        // unchanged.
        BitmapFormatter formater =  descriptor.getFormater();
        if (formater != null){

            Bitmap bm= formater.getBitmap(context.getContext());
            updateBitmap(bm);
            // formatters other than type 7 supply their own cache key
            if (formater.getType() != 7 ){
                setCacheKey(formater.getCacheKey());
            }
        }
    }

    public void setPosition(GeoPoint point) {
        if (point != null) {
            // The lock keeps this update and syncPosition apart, so a draw never copies a
            // half-written latitude and longitude pair.
            synchronized (lock) {
                if (pendingPosition == null) {
                    pendingPosition = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
                } else {
                    pendingPosition.setLatitudeE6(point.getLatitudeE6());
                    pendingPosition.setLongitudeE6(point.getLongitudeE6());
                }
                markPositionChanged();
            }
        }
    }

    protected void syncPosition() {
        synchronized (lock) {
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
    }

    /**
     * Returns the live object that syncPosition and the animator change in place, not a copy.
     */
    public GeoPoint getPosition() {
        return position;
    }

    public void setRotation(float rotate) {
        rotation = rotate;
    }

    public void setAnchor(float anchorU, float anchorV) {
        // Out-of-range values are clamped: setAnchor(1.4, -0.2) stores (1, 0).
        if (anchorU > 1) {
            anchorU = 1;
        } else if (anchorU < 0) {
            anchorU = 0;
        }
        if (anchorV > 1) {
            anchorV = 1;
        } else if (anchorV < 0) {
            anchorV = 0;
        }
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        // A texture that already exists gets the new anchor at once; updateTexture also reapplies
        // it every frame.
        if (texture != null) {
            texture.setAnchor(anchorU, anchorV);
        }
    }

    private void setCacheKey(String key) {
        synchronized (lock) {
            this.bitmapKey = key;
        }
    }

    protected void setBitmap(Bitmap bitmap){
        synchronized (lock) {
            this.bitmap = bitmap;
            bitmapKey = bitmap.toString();
            if (bitmapKey == null) {
                bitmapKey = "";
            }
            bitmapKey = bitmapKey.replace("android.graphics.Bitmap", "");
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmapKey = bitmapKey + "@" + bitmap.hashCode() + "@" + width + "@" + height + "@" + bitmap.getRowBytes();
            // The centre pixel is read only from a bitmap that has not been recycled, so its key
            // then ends at the row bytes.
            if (!bitmap.isRecycled()) {
                bitmapKey = bitmapKey + "@" + bitmap.getPixel(width / 2, height / 2);
            }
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
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapChanged = true;
            }
        }
    }

    public void markPositionChanged() {
        if (pendingPosition != null) {
            positionChanged = true;
        }
    }

    protected void drawMarker(GL10 gl) {
        if (texture == null) {
            return;
        }

        syncPosition();

        if (position == null) {
            return;
        }

        gl.glPushMatrix();
        gl.glLoadIdentity();
        boolean useColor = false;

        boolean animationApplied = prepareAnimation(gl);

        // GL's y axis points up, so with viewHeight 1920 a screen point (100, 300) is drawn at
        // (100, 1620).
        DoublePoint p = null;

        // The fixed pixel wins only while no animation runs; navi mode pins the marker to the
        // navigation centre; otherwise the position is projected.
        if (screenFixed && !animating) {
            p = new DoublePoint(screenX, screenY);
        } else if(naviMode){
            p =  context.getMap().getProjection().toScreenLocation(context.getNaviCenter());
        } else {
            p =  context.getMap().getProjection().toScreenLocation(position);
        }

        // screen y grows downwards, GL y grows upwards
        gl.glTranslatef((float) p.x, (float)(context.viewHeight - p.y), 0f);

        // Skipped at zero, so a marker with rotation 0 does not turn with the map. The animator's
        // axis stays in use on later frames.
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
            // The marker angle is relative to the map, so the map's own rotation is added.
            gl.glRotatef(rotation + context.getMap().getRotation() , rx, ry, rz);
        }

        if (alpha != 1) {
            gl.glColor4f(alpha, alpha, alpha, alpha);
            useColor = true;
        }

        if (scaleX != 1 || scaleY != 1) {
            gl.glScalef(scaleX, scaleY, 1f);
        }

        texture.draw(gl);
        gl.glPopMatrix();

        // Reset whenever alpha was applied or an animator is attached, since colour is GL state
        // that glPopMatrix leaves in place.
        if (useColor == true || animationApplied) {
            gl.glColor4f(1f, 1f, 1f, 1f);
        }

    }

    /**
     * Three cases: the first call builds the texture, a changed bitmap is swapped in, and
     * otherwise the cached id for the current key is checked again.
     */
    public void updateTexture(GL10 gl) {
        if (texture == null) {
            synchronized (lock) {
                if (bitmap != null) {
                    cacheKey = bitmapKey;

                    String key = createCacheKey();
                    int textureId = context.textureCache.getTextureId(key);

                    // A textureId of 0 is a cache miss, and the texture's own id is then stored
                    // under the key for other markers.
                    texture = new MarkerTexture(gl, bitmap, anchorU, anchorV, textureId, context);

                    if(textureId == 0) {
                        context.textureCache.putTextureId(key,texture.getTextureId());
                    }

                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
            }
            return;
        }
        texture.setAnchor(anchorU, anchorV);
        synchronized (lock) {
            // When the cache already has an id for the new key, that id is reused and nothing is
            // uploaded; otherwise the bitmap is loaded.
            if (bitmapChanged && bitmap != null  && !bitmap.isRecycled()) {
                bitmapChanged = false;

                cacheKey = bitmapKey;
                String key = createCacheKey();
                int textureId = context.textureCache.getTextureId(key);

                if(textureId == 0) {
                    texture.loadBitmap(gl, bitmap);
                    context.textureCache.putTextureId(key, texture.getTextureId());
                }else{
                    texture.setTextureId(textureId);
                    texture.setBitmap(bitmap);
                }

                width = bitmap.getWidth();
                height = bitmap.getHeight();
                return;
            }
        }
        String key = createCacheKey();
        int textureId = context.textureCache.getTextureId(key);

        // If the cache has lost the id for this key, the current bitmap is uploaded again, unless
        // it has been recycled.
        if (textureId == 0) {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            texture.loadBitmap(gl, bitmap);
            context.textureCache.putTextureId(key,texture.getTextureId());

            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }else {
            texture.setTextureId(textureId);
        }
    }

    protected String createCacheKey() {
        return cacheKey != null ? cacheKey : "GLMarkerOverlay-" + getOverlayId();
    }


    @Override
    public void render(GL10 gl) {
        // Updating before drawing lets a new bitmap show in the same frame; an invisible marker
        // skips both, so its texture is not refreshed.
        if (isVisible()) {
            updateTexture(gl);
            drawMarker(gl);
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        if (clickable == false || texture == null || position == null) {
            return false;
        }
        DoublePoint p = null;

        // Uses the fixed pixel even while animating, unlike drawMarker, which follows the animated
        // position then.
        if (screenFixed){
            p = new DoublePoint(screenX, screenY);
        } else{
             p = context.getMap().getProjection().toScreenLocation(position);
        }
        return texture.contains(x, y, p);
    }

    /**
     * These offsets come from the texture and need updateTexture to have created it first.
     */
    public float getLeftOffset() {
        return texture.getLeftOffset();
    }

    public float getTopOffset() {
        return texture.getTopOffset();
    }

    public float getRightOffset() {
        return texture.getRightOffset();
    }

    public float getBottomOffset() {
        return texture.getBottomOffset();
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
        context = null;
        position = null;
        texture = null;
    }

    public void setAnimator(MarkerAnimator animator) {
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
        // A screen-fixed marker animates from the geographic point under its pixel, and a copy is
        // kept as the reference for the drift offset.
        if (screenFixed) {
            point = context.getMap().getProjection()
                    .fromScreenLocation(new DoublePoint(screenX, screenY));
            animationStartPosition = new GeoPoint(point);
        }

        // On a screen-fixed marker this starts from a new point, so the stored position object is
        // not the one the animator begins with.
        return animator.start(point, tempPosition);
    }
    protected boolean prepareAnimation(GL10 gl) {
        if (animator != null) {
            // The animator is advanced once per drawn frame, and a further frame is requested
            // while it still runs.
            animator.advance();
            if (animator.isRunning()) {
                context.getMap().requestRender();
            }
            // This is true whenever an animator is attached; drawMarker then resets the colour
            // after drawing.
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

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getRotation() {
        return rotation;
    }

    public void setScreenFixed(boolean screenFixed) {
        this.screenFixed = screenFixed;
    }

    public void setScreenPosition(int x, int y) {
        // Pixel coordinates in the view, with y growing downwards; drawMarker flips y for GL.
        screenX = x;
        screenY = y;
    }

    public boolean isScreenFixed() {
        return screenFixed;
    }

    public Point getScreenPoint() {
        return new Point(screenX, screenY);
    }

    @Override
    public boolean isTouchable() {
        // Always true; whether a touch hits is decided by clickable and the texture bounds in
        // hitTest.
        return true;
    }

    public boolean isAnimating(){
        return animating;
    }

    public boolean isTextureReady(){
        return texture != null;
    }
}
