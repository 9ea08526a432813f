/*
 * Animates a two-ring ripple around a map point using two map circles whose radius and alpha
 * change every frame. start creates both circles and calls tick. tick refreshes each RippleLayer
 * and reposts itself on a main-looper Handler every frameInterval ms, until stop clears the
 * running flag and removes the circles. Each layer pairs a Paint with a RippleAnimator:
 * ExpandingRipple grows and fades from frame 1, while DelayedFadeRipple stays transparent for
 * delayFrames before doing the same. Radii are kept in screen pixels and converted to meters on
 * each frame, so the rings keep their on-screen size across zoom levels.
 */
package com.melnodex.passenger.component.departure.recommend.marker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.melnodex.passenger.R;
import com.melnodex.passenger.component.departure.app.BusinessContext;
import com.melnodex.passenger.component.map.MapFacade;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class SensingRipple {

    private final static int BASE_Z_INDEX = -99;
    private final int maxAlpha = 255;
    private final float alphaScale = 0.60f;
    // Index 0 holds the expanding ring and index 1 the delayed one; both are filled by
    // initWithColor or initWithHexColor.
    private final RippleLayer[] layers = new RippleLayer[2];
    // Maximum ring radius in screen pixels, not meters.
    private float radius = 90f;
    private final int NO_COLOR = -1;
    private final int frameInterval = 50; // ms，每帧间隔
    private float duration = 1200f; // 每个圈的动画时间
    // Frames the second ring waits before growing; the same count of idle frames is appended to
    // every cycle.
    private int delayFrames = 8;
    private Context context;
    private boolean running;
    private BusinessContext businessContext;
    private LatLng center;
    // Shared across instances; created on the first construction and bound to the main looper, so
    // ticks and circle updates run on the UI thread.
    private static Handler uiHandler;
    private Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public SensingRipple(Context context, BusinessContext businessContext,
                         int color, float rippleDuration, float radius) {

        this.context = context.getApplicationContext();
        this.businessContext = businessContext;
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        initWithColor(color, rippleDuration, radius);
    }

    /**
     * @param color 颜色，由 Color.parseColor 解析，如 # 开头的16进制色值
     */
    public SensingRipple(Context context, BusinessContext businessContext,
                         String color, float rippleDuration, float radius) {

        this.context = context.getApplicationContext();
        this.businessContext = businessContext;
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        initWithHexColor(color, rippleDuration, radius);
    }

    public SensingRipple(Context context, BusinessContext businessContext) {
        // The two-argument form passes the default color resource id, a 1200 ms ring time and a 90
        // px radius.
        this(context, businessContext, R.color.departure_sensing_circle);
    }

    public SensingRipple(Context context, BusinessContext businessContext,
                         int color) {
        this(context, businessContext, color, 1200f, 90f);
    }

    public SensingRipple(Context context, BusinessContext businessContext,
                         String color) {
        this(context, businessContext, color, 1200f, 90f);
    }

    private void initWithColor(int color, float rippleDuration, float radius) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // color is a resource id; NO_COLOR (-1) falls back to the default sensing color resource.
        if (NO_COLOR != color) {
            paint.setColor(res.getColor(color));
        } else {
            paint.setColor(res.getColor(R.color.departure_sensing_circle));
        }
        // Starting alpha only; RippleLayer.refresh overwrites it every frame.
        paint.setAlpha(76);

        // duration and radius must be set before the animators are built, because RippleAnimator
        // reads them in its field initializers.
        duration = rippleDuration;
        this.radius = radius;

        // Each layer gets its own Paint copy, so per-frame alpha changes don't carry over between
        // layers.
        layers[0] = new RippleLayer(new Paint(paint), new ExpandingRipple()
                .setFrame(0));
        layers[1] = new RippleLayer(new Paint(paint), new DelayedFadeRipple()
                .setFrame(0));
    }

    private void initWithHexColor(String color, float rippleDuration, float radius) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // A null hex string uses the default resource color; a malformed one makes
        // Color.parseColor throw IllegalArgumentException.
        if (color != null) {
            paint.setColor(Color.parseColor(color));
        } else {
            paint.setColor(res.getColor(R.color.departure_sensing_circle));
        }
        paint.setAlpha(76);

        duration = rippleDuration;
        this.radius = radius;

        layers[0] = new RippleLayer(new Paint(paint), new ExpandingRipple()
                .setFrame(0));
        layers[1] = new RippleLayer(new Paint(paint), new DelayedFadeRipple()
                .setFrame(0));
    }

    public void start(LatLng center) {
        // Ignored while running, or when given the very same LatLng instance as the current
        // center.
        if (running || this.center == center) {
            return;
        }

        running = true;
        this.center = center;
        // Both circles start at zero radius; the delayed ring sits one z step above the expanding
        // one.
        Circle circle0 = businessContext.getMapCanvas()
                .createCircle(
                        new CircleOptions()
                                .center(center)
                                .radius(0)
                                .strokeColor(layers[0].getPaint().getColor())
                                .strokeWidth(0.1F)
                                .zIndex(-100.0F)).getCircle();
        layers[0].setCircle(circle0);

        Circle circle1 = businessContext.getMapCanvas()
                .createCircle(
                        new CircleOptions()
                                .center(center)
                                .radius(0)
                                .strokeColor(layers[1].getPaint().getColor())
                                .strokeWidth(0.1F)
                                .zIndex(-99.0F)).getCircle();
        layers[1].setCircle(circle1);

        // The first tick runs synchronously; later ones come from the handler.
        tick();
    }

    private void tick() {
        if (!running) {
            return;
        }

        for (RippleLayer layer : layers) {
            if (layer != null) {
                layer.refresh();
            }
        }

        // Reposting every 50 ms gives about 20 frames per second; once running is false, the next
        // tick returns without reposting, which ends the loop.
        uiHandler.postDelayed(frameTask, (long) frameInterval);
    }

    public void moveCenter(LatLng center) {
        if (layers == null || layers.length <= 0) {
            return;
        }

        // Moves the drawn circles only; the center used for the meters-per-pixel conversion keeps
        // its old value.
        for (RippleLayer rippleLayer : layers) {
            rippleLayer.setCenter(center);
        }
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Clearing center lets a later start accept any position.
        center = null;
        // remove circles
        for (RippleLayer layer : layers) {
            if (layer != null) {
                layer.hide();
                layer.remove();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    private class RippleLayer {
        /**
         * Serializes refresh, setZIndex and remove on this layer's circle.
         */
        private Object lock = new Object();
        private Paint paint;
        private float radius;
        private RippleAnimator frame;
        private Circle circle;

        public RippleLayer(Paint paint, RippleAnimator frame) {
            super();
            this.paint = paint;
            this.frame = frame;
        }

        private void refresh() {
            synchronized (lock) {
                // The frame is skipped until start has attached a circle and a center exists, and
                // while map objects are missing.
                if (circle == null || paint == null || frame == null
                        || center == null) {
                    return;
                }

                if (businessContext == null) {
                    return;
                }
                MapFacade mapFacade = businessContext.getMapController();
                if (mapFacade == null) {
                    return;
                }
                Projection projection = mapFacade.getProjection();
                if (projection == null) {
                    return;
                }

                // The frame counter advances before it is read, so the first drawn frame is 1.
                frame.advance();
                radius = frame.getRadius();
                // The pixel radius is converted to meters at the center's latitude; for example,
                // 45 px at 2 m per px gives a 90 m circle.
                circle.setRadius(radius * projection.metersPerPixel(center.latitude));
                paint.setAlpha(frame.getAlpha());
                // Fill and stroke share the paint color, including this frame's alpha.
                circle.setFillColor(paint.getColor());
                circle.setStrokeColor(paint.getColor());
            }
        }

        private void hide() {
            // Rewinds to frame 0 so a restarted ripple begins from its first frame.
            frame.setFrame(0);
        }

        public Paint getPaint() {
            return paint;
        }

        public RippleLayer setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public float getRadius() {
            return radius;
        }

        public RippleLayer setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public RippleAnimator getFrame() {
            return frame;
        }

        public RippleLayer setFrame(RippleAnimator frame) {
            this.frame = frame;
            return this;
        }

        public RippleLayer setZIndex(float z) {
            synchronized (lock) {
                if (circle != null) {
                    circle.setZIndex(z);
                }
                return this;
            }
        }

        public Circle getCircle() {
            return circle;
        }

        public RippleLayer setCircle(Circle circle) {
            this.circle = circle;
            return this;
        }

        public RippleLayer remove() {
            hide();
            synchronized (lock) {
                if (circle != null) {
                    circle.remove();
                    circle = null;
                }
                return this;
            }
        }

        private void setCenter(LatLng center) {
            if (circle != null) {
                circle.setCenter(center);
            }
        }
    }

    private class RippleAnimator {
        protected int step = 1;
        protected int frame = 0;
        /**
         * Read from the outer instance when the animator is built; with the defaults, frameCount =
         * 1200/50 = 24, radiusStep = 90/24 = 3.75 px and alphaStep = 0.6/24 = 0.025.
         */
        protected float frameCount = duration / frameInterval;
        protected float radiusStep = radius / frameCount;
        protected float alphaStep = alphaScale / frameCount;

        protected void advance() {
            // Wraps once the frame passes frameCount + delayFrames (32 by default), so frames run
            // from 1 to 33 and a cycle lasts about 33 × 50 = 1650 ms.
            if (frame > frameCount + delayFrames) {
                frame = 0;
            }
            frame += step;
        }

        protected float getRadius() {
            // The base versions draw nothing; the subclasses supply the curves.
            return 0f;
        }

        protected int getAlpha() {
            return 0;
        }

        public int getStep() {
            return step;
        }

        public RippleAnimator setStep(int step) {
            this.step = step;
            return this;
        }

        public int getFrame() {
            return frame;
        }

        public RippleAnimator setFrame(int fram) {
            this.frame = fram;
            return this;
        }

        public float getRadiusStep() {
            return radiusStep;
        }

        public RippleAnimator setRadiusStep(float radiusStep) {
            this.radiusStep = radiusStep;
            return this;
        }

        public float getAlphaStep() {
            return alphaStep;
        }

        public RippleAnimator setAlphaStep(float alphaStep) {
            this.alphaStep = alphaStep;
            return this;
        }
    }

    private class ExpandingRipple extends RippleAnimator {

        @Override
        protected float getRadius() {
            // Past frameCount the ring is hidden, which leaves a gap of delayFrames frames before
            // the cycle restarts.
            if (frame < 0 || frame > frameCount) {
                return 0f;
            }
            return (frame * radiusStep);
        }

        @Override
        protected int getAlpha() {
            if (frame < 0 || frame > frameCount) {
                return 0;
            }
            // Alpha falls linearly from 255 × 24 × 0.025 = 153 toward 0; at frame 12 the radius is
            // 45 px and the alpha is 76.
            return (int) (maxAlpha * (frameCount - frame) * alphaStep);
        }
    }

    private class DelayedFadeRipple extends RippleAnimator {

        @Override
        protected float getRadius() {
            // During the first delayFrames frames the ring is kept at a radius of delayFrames px
            // but is fully transparent.
            if (frame >= 0 && frame <= delayFrames) {
                return delayFrames;
            } else if (frame > delayFrames && frame <= frameCount + delayFrames) {
                // Grows like the expanding ring, offset by delayFrames; at frame 20 the radius is
                // 3.75 × 12 = 45 px.
                return radiusStep * (frame - delayFrames);
            }
            return 0f;
        }

        @Override
        protected int getAlpha() {
            if (frame >= 0 && frame <= delayFrames) {
                return 0;
            } else if (frame > delayFrames && frame <= frameCount + delayFrames) {
                // Fades from 146 at frame 9 down to 0 at frame 32; at frame 20 the alpha is
                // (int)(255 × 12 × 0.025) = 76.
                return (int) (maxAlpha * (frameCount + delayFrames - frame) * alphaStep);
            }
            // Beyond frameCount + delayFrames, which is reached only at frame 33, the alpha is
            // full while getRadius returns 0.
            return maxAlpha;
        }
    }
}
