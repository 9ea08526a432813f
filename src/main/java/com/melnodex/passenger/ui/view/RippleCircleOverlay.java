/*
 * Animates four concentric rings as map circles around a fixed LatLng, driven by a 50 ms loop on
 * the app's main handler. initRings gives each RippleRing its own paints and three segment tables
 * (radius, stroke alpha, fill alpha). startAnimation adds the circles and runs the first tick. On
 * each tick, every ring reads the shared tickCount, steps its pixel radius and alphas, and
 * converts the radius to meters using the zoom that cameraListener keeps. After tick 201 the
 * counter and radii return to zero to start a new wave, and stopAnimation cancels the pending tick
 * and removes the circles.
 */
package com.melnodex.passenger.ui.view;

import android.content.Context;
import android.graphics.Paint;

import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.map.MapController;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RippleCircleOverlay {
    /**
     * True between startAnimation and stopAnimation; it keeps startAnimation from adding the
     * circles twice and makes tick stop rescheduling once it is cleared.
     */
    private boolean animating;
    private Context context;
    /**
     * Multiplier applied to every ring's radius in meters; 1 draws the rings at the pixel size the
     * segment tables produce.
     */
    private float radiusScale = 1;
    /**
     * Four rings, built once in the constructor; ring i grows to about (i + 1) times the base
     * pixel radius during its first radius segment.
     */
    private RippleRing[] rings;
    /**
     * Frame counter shared by all rings, running from 0 to 201; each RippleRing maps it onto its
     * own segment tables, which keeps the rings in step.
     */
    private int tickCount;
    /**
     * Keeps zoom current for the pixel-to-meter conversion, but only after a caller registers it
     * through getCameraListener.
     */
    private MapController.CameraChangeListener cameraListener = new MapController.CameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            zoom = position.zoom;
        }
    };
    /**
     * Map zoom used by metersPerPixel; startAnimation seeds it from the camera and cameraListener
     * updates it afterwards.
     */
    private double zoom;
    /**
     * The same instance must be posted and removed, so that removeCallbacks in stopAnimation can
     * cancel the queued frame.
     */
    private final Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            tick();
        }
    };
    private TencentMap map;
    /**
     * Ring centre, fixed for the life of this overlay; its latitude also feeds the meter
     * conversion.
     */
    private LatLng center;

    /**
     * Builds only the paints and segment tables; nothing appears on the map until startAnimation
     * is called.
     */
    public RippleCircleOverlay(Context context, TencentMap map, LatLng center) {
        this.context = context;
        this.map = map;
        this.center = center;
        initRings();
    }

    // 指定纬度和缩放级别下每像素对应的米数
    public static double metersPerPixel(double latitude, double zoom) {
        // Web Mercator scale: the equatorial circumference divided by the world's pixel width at
        // this zoom (256 px tiles), shrunk by cos(latitude). Example: zoom 10 at the equator gives
        // 40076000 / 262144 ≈ 152.9 m per pixel, and at latitude 60° it is half that.
        return 40076000.0 / (Math.pow(2, zoom) * 256) * Math.cos(Math.PI * latitude / 180);
    }

    /**
     * Does nothing if already running. Each circle starts at radius 0 in its ring's paint colour,
     * whose alpha is 0 on first start, so the rings stay invisible until the alpha tables raise
     * them.
     */
    public void startAnimation() {
        if (!animating) {
            animating = true;
            CircleOptions co = new CircleOptions().center(center).radius(0).strokeColor(rings[0].strokePaint.getColor()).strokeWidth(2);
            rings[0].circle = map.addCircle(co);
            // A z-index of -100 places the rings beneath map overlays that have a higher z-index.
            rings[0].circle.setZIndex(-100);

            co = new CircleOptions().center(center).radius(0).strokeColor(rings[1].strokePaint.getColor()).strokeWidth(2);
            rings[1].circle = map.addCircle(co);
            rings[1].circle.setZIndex(-100);

            co = new CircleOptions().center(center).radius(0).strokeColor(rings[2].strokePaint.getColor()).strokeWidth(2);
            rings[2].circle = map.addCircle(co);
            rings[2].circle.setZIndex(-100);
            
            co = new CircleOptions().center(center).radius(0).strokeColor(rings[3].strokePaint.getColor()).strokeWidth(2);
            rings[3].circle = map.addCircle(co);
            rings[3].circle.setZIndex(-100);

            // Read directly because cameraListener fires only on a later camera change; without
            // this, a first start would use zoom 0 and size the rings for a whole-world view.
            zoom = map.getCameraPosition().zoom;
            // Draws the first frame at once; tick then keeps posting itself every 50 ms.
            tick();
        }
    }

    /**
     * Clears the map's camera listener even when not animating. tickCount, ring radii and paint
     * alphas are left as they are, so a later startAnimation continues the wave from that frame.
     */
    public void stopAnimation() {
        map.setOnCameraChangeListener(null);
        if (animating) {
            animating = false;
            // Cancels the queued tickRunnable so no frame runs against the circles removed below.
            App.getInstance().getMainHandler().removeCallbacks(tickRunnable);
            for (RippleRing ring : rings) {
                if (ring.circle != null) {
                    ring.circle.remove();
                    // Set to null so a later startAnimation builds fresh circles. The pending tick
                    // has been removed from the handler above.
                    ring.circle = null;
                }
            }
        }
    }

    /**
     * Read on every frame in updateFrame, so while animating a new scale shows within one tick.
     */
    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
    }

    /**
     * Every ring gets its own copy of the shared paints, so setAlpha on one ring never changes
     * another.
     */
    private void initRings() {
        // ----------配置画笔----------
        // 通用画笔
        Paint commonStrokePaint = new Paint();
        commonStrokePaint.setAntiAlias(true);
        commonStrokePaint.setStyle(Paint.Style.STROKE);
        commonStrokePaint.setColor(context.getResources().getColor(R.color.orange)); // orange
        // The per-ring setColor calls below replace the whole ARGB value, and their constants have
        // a zero top byte, so each ring still starts at alpha 0.
        commonStrokePaint.setAlpha(0);

        // 通用填充色画笔
        Paint commonFillPaint = new Paint();
        commonFillPaint.setStyle(Paint.Style.STROKE);
        // Only this paint's colour is read, by setFillColor in updateFrame, so its style has no
        // effect on the circle; fillAlphaSegments drives its alpha.
        commonFillPaint.setColor(0xff7f00); // orange
        commonFillPaint.setAlpha(0);

        // 各圈波纹的颜色
        RippleRing[] rings = new RippleRing[4];
        
        rings[0] = new RippleRing();
        rings[0].strokePaint = new Paint(commonStrokePaint);
        rings[0].strokePaint.setColor(0xfaaf64);
        rings[0].fillPaint = new Paint(commonFillPaint);
        
        rings[1] = new RippleRing();
        rings[1].strokePaint = new Paint(commonStrokePaint);
        rings[1].strokePaint.setColor(0xfabb7d);
        rings[1].fillPaint = new Paint(commonFillPaint);
        
        rings[2] = new RippleRing();
        rings[2].strokePaint = new Paint(commonStrokePaint);
        rings[2].strokePaint.setColor(0xfac896);
        
        rings[2].fillPaint = new Paint(commonFillPaint);

        rings[3] = new RippleRing();
        rings[3].strokePaint = new Paint(commonStrokePaint);
        rings[3].strokePaint.setColor(0xfad4af);
        rings[3].fillPaint = new Paint(commonFillPaint);

        // Assigned before the segment setup calls because they index into the field, not the local
        // array.
        this.rings = rings;

        // ----------配置运动时间和线段轨迹----------
        initRadiusSegments();

        // ----------配置不透明度变化----------
        initAlphaSegments();

     // ----------配置填充透明度变化----------
        initFillSegments();
    }

    /**
     * Each ring gets two radius segments totalling 165 ticks: a decelerating ramp of 20, 25, 30 or
     * 35 ticks, then growth of 1 px per tick. Example: on a 1080 px wide screen, base = 1080 / 8 +
     * 30 = 165 px.
     */
    private void initRadiusSegments() {
        // 基准半径的像素值
        int baseRadiusPx = context.getResources().getDisplayMetrics().widthPixels / 8 + 30;
        rings[0].radiusSegments = new ArrayList<RippleSegment>();
        // 由小到大加速
        RippleSegment seg0 = new RippleSegment();
        seg0.duration = 20;
        // With a = 2·k·base/d² and k = 1, the ramp covers about k·base, because computeOffset's
        // steps over d ticks add up to a·d²/2. For base 165 and d 20, a = 0.825 and the ring
        // reaches about 165 px.
        seg0.acceleration = 2 * baseRadiusPx / (float) Math.pow(seg0.duration, 2);
        rings[0].radiusSegments.add(seg0);
        // 匀速运动片段
        seg0 = new RippleSegment();
        seg0.duration = 145;
        // With no acceleration, computeOffset returns exactly speed, so the radius grows 1 px per
        // tick until tick 165 and then holds until the cycle resets.
        seg0.speed = 1;
        rings[0].radiusSegments.add(seg0);

        rings[1].radiusSegments = new ArrayList<RippleSegment>();
        // 由小到大加速
        RippleSegment seg1 = new RippleSegment();
        seg1.duration = 25;
        // k = 2, so this ring ramps to about twice the base radius; rings 2 and 3 use k = 3 and 4.
        seg1.acceleration = 4 * baseRadiusPx / (float) Math.pow(seg1.duration, 2);
        rings[1].radiusSegments.add(seg1);
        // 匀速运动片段
        seg1 = new RippleSegment();
        seg1.duration = 140;
        seg1.speed = 1;
        rings[1].radiusSegments.add(seg1);

        rings[2].radiusSegments = new ArrayList<RippleSegment>();
        // 由小到大加速
        RippleSegment seg2 = new RippleSegment();
        seg2.duration = 30;
        seg2.acceleration = 6 * baseRadiusPx / (float) Math.pow(seg2.duration, 2);
        rings[2].radiusSegments.add(seg2);
        // 匀速运动片段
        seg2 = new RippleSegment();
        seg2.duration = 135;
        seg2.speed = 1;
        rings[2].radiusSegments.add(seg2);
        
        rings[3].radiusSegments = new ArrayList<RippleSegment>();
        // 由小到大加速
        RippleSegment seg3 = new RippleSegment();
        seg3.duration = 35;
        seg3.acceleration = 8 * baseRadiusPx / (float) Math.pow(seg3.duration, 2);
        rings[3].radiusSegments.add(seg3);
        // 匀速运动片段
        seg3 = new RippleSegment();
        seg3.duration = 130;
        seg3.speed = 1;
        rings[3].radiusSegments.add(seg3);
    }

    /**
     * Stroke alpha tables ramp to each ring's peak (153, 178, 204, 204), hold it, then fade to 0
     * over 15 ticks. Their totals are 165, 155, 145 and 135 ticks, so rings 1 to 3 fade out before
     * their radius stops growing at 165.
     */
    private void initAlphaSegments() {
        rings[0].strokeAlphaSegments = new ArrayList<RippleOffsetSegment>();
        // 从最小的不透明度到最大的不透明度
        RippleOffsetSegment seg0 = new RippleOffsetSegment();
        seg0.duration = 20;
        seg0.baseValue = 153;
        // A scale of -1 turns RippleOffsetSegment's (current - base) speed into a step toward
        // baseValue.
        seg0.scale = -1;
        rings[0].strokeAlphaSegments.add(seg0);
        // 匀速运动片段
        seg0 = new RippleOffsetSegment();
        // baseValue matches the previous segment's, so once alpha sits at 153 every offset is 0
        // and the value holds.
        seg0.duration = 130;
        seg0.baseValue = 153;
        seg0.scale = -1;
        rings[0].strokeAlphaSegments.add(seg0);

        // 渐变到完全透明
        seg0 = new RippleOffsetSegment();
        seg0.duration = 15;
        // With target 0, the last 15 ticks step alpha down to transparent; after them no segment
        // matches and alpha stays 0 until the next cycle.
        seg0.baseValue = 0;
        seg0.scale = -1;
        rings[0].strokeAlphaSegments.add(seg0);
        
        rings[1].strokeAlphaSegments = new ArrayList<RippleOffsetSegment>();
        // 从最小的不透明度到最大的不透明度
        RippleOffsetSegment seg1 = new RippleOffsetSegment();
        seg1.duration = 25;
        seg1.baseValue = 178;
        seg1.scale = -1;
        rings[1].strokeAlphaSegments.add(seg1);
        // 匀速运动片段
        seg1 = new RippleOffsetSegment();
        seg1.duration = 115;
        seg1.baseValue = 178;
        seg1.scale = -1;
        rings[1].strokeAlphaSegments.add(seg1);
        
        // 渐变到完全透明
        seg1 = new RippleOffsetSegment();
        seg1.duration = 15;
        seg1.baseValue = 0;
        seg1.scale = -1;
        rings[1].strokeAlphaSegments.add(seg1);
        
        rings[2].strokeAlphaSegments = new ArrayList<RippleOffsetSegment>();
        // 从最小的不透明度到最大的不透明度
        RippleOffsetSegment seg2 = new RippleOffsetSegment();
        seg2.duration = 30;
        seg2.baseValue = 204;
        seg2.scale = -1;
        rings[2].strokeAlphaSegments.add(seg2);
        // 匀速运动片段
        seg2 = new RippleOffsetSegment();
        seg2.duration = 100;
        seg2.baseValue = 204;
        seg2.scale = -1;
        rings[2].strokeAlphaSegments.add(seg2);
        
        // 渐变到完全透明
        seg2 = new RippleOffsetSegment();
        seg2.duration = 15;
        seg2.baseValue = 0;
        seg2.scale = -1;
        rings[2].strokeAlphaSegments.add(seg2);
        
        rings[3].strokeAlphaSegments = new ArrayList<RippleOffsetSegment>();
        // 从最小的不透明度到最大的不透明度
        RippleOffsetSegment seg3 = new RippleOffsetSegment();
        seg3.duration = 35;
        seg3.baseValue = 204;
        seg3.scale = -1;
        rings[3].strokeAlphaSegments.add(seg3);
        // 匀速运动片段
        seg3 = new RippleOffsetSegment();
        seg3.duration = 85;
        seg3.baseValue = 204;
        seg3.scale = -1;
        rings[3].strokeAlphaSegments.add(seg3);
        
        // 渐变到完全透明
        seg3 = new RippleOffsetSegment();
        seg3.duration = 15;
        seg3.baseValue = 0;
        seg3.scale = -1;
        rings[3].strokeAlphaSegments.add(seg3);
    }
    
    /**
     * Same timing as the stroke tables but with small fill peaks (12, 7, 2). Only rings 0 to 2 get
     * a fill table, so updateFrame returns before setFillColor for ring 3.
     */
    private void initFillSegments() {
        rings[0].fillAlphaSegments = new ArrayList<RippleOffsetSegment>();
        // 从最小的不透明度到最大的不透明度
        RippleOffsetSegment seg0 = new RippleOffsetSegment();
        seg0.duration = 20;
        seg0.baseValue = 12;
        seg0.scale = -1;
        rings[0].fillAlphaSegments.add(seg0);
        // 匀速运动片段
        seg0 = new RippleOffsetSegment();
        seg0.duration = 130;
        seg0.baseValue = 12;
        seg0.scale = -1;
        rings[0].fillAlphaSegments.add(seg0);

        // 渐变到完全透明
        seg0 = new RippleOffsetSegment();
        seg0.duration = 15;
        seg0.baseValue = 0;
        seg0.scale = -1;
        rings[0].fillAlphaSegments.add(seg0);
        
        rings[1].fillAlphaSegments = new ArrayList<RippleOffsetSegment>();
        // 从最小的不透明度到最大的不透明度
        RippleOffsetSegment seg1 = new RippleOffsetSegment();
        seg1.duration = 25;
        seg1.baseValue = 7;
        seg1.scale = -1;
        rings[1].fillAlphaSegments.add(seg1);
        // 匀速运动片段
        seg1 = new RippleOffsetSegment();
        seg1.duration = 115;
        seg1.baseValue = 7;
        seg1.scale = -1;
        rings[1].fillAlphaSegments.add(seg1);
        
        // 渐变到完全透明
        seg1 = new RippleOffsetSegment();
        seg1.duration = 15;
        seg1.baseValue = 0;
        seg1.scale = -1;
        rings[1].fillAlphaSegments.add(seg1);
        
        rings[2].fillAlphaSegments = new ArrayList<RippleOffsetSegment>();
        // 从最小的不透明度到最大的不透明度
        RippleOffsetSegment seg2 = new RippleOffsetSegment();
        seg2.duration = 30;
        seg2.baseValue = 2;
        seg2.scale = -1;
        rings[2].fillAlphaSegments.add(seg2);
        // 匀速运动片段
        seg2 = new RippleOffsetSegment();
        seg2.duration = 100;
        seg2.baseValue = 2;
        seg2.scale = -1;
        rings[2].fillAlphaSegments.add(seg2);
        
        // 渐变到完全透明
        seg2 = new RippleOffsetSegment();
        seg2.duration = 15;
        seg2.baseValue = 0;
        seg2.scale = -1;
        rings[2].fillAlphaSegments.add(seg2);
    }

    /**
     * Every ring draws the current tickCount before it advances, so frames cover 0 through 201 and
     * one cycle is 202 ticks, about 10.1 s at 50 ms each.
     */
    private void tick() {
        if (animating) {
            for (int index = 0; index < rings.length; index++) {
                rings[index].updateFrame();
            }
            // Past 200 the counter wraps and each radius returns to 0; alphas are already 0 by
            // then because every stroke and fill table ends by tick 165.
            if (tickCount > 200) {
                tickCount = 0;
                for (RippleRing ring : rings) {
                    ring.reset();
                }
            } else {
                tickCount++;
            }
            // Each run schedules exactly one next run. The chain ends when stopAnimation removes
            // the pending run.
            App.getInstance().getMainHandler().postDelayed(tickRunnable, 50);
        }
    }

    /**
     * Holds the animation state for one ring; as an inner class it reads the overlay's tickCount,
     * radiusScale, center and zoom.
     */
    private class RippleRing {
        /**
         * For each table, finds the segment containing tickCount by summing durations and applies
         * one step from it. Relies on circle having been added by startAnimation.
         */
        private void updateFrame() {
            int currentTickCount = tickCount;
            if (strokePaint == null || radiusSegments == null || strokeAlphaSegments == null) {
                return;
            }

            // 调整半径长度
            int lastTickCount = 0;
            for (RippleSegment seg : radiusSegments) {
                // With >=, the last tick of a segment still belongs to it (remainingDuration 0);
                // past the final segment no branch matches and the radius stops changing.
                if (seg.duration + lastTickCount >= currentTickCount) {
                    // remainingDuration counts down to the segment end, so the largest step comes
                    // first. For ring 0 with base 165, it moves about 16.1 px at tick 0 and about
                    // 0.4 px at tick 19.
                    radius += seg.computeOffset(seg.duration + lastTickCount - currentTickCount, radius);
                    break;
                }
                lastTickCount += seg.duration;
            }

            // 调整不透明度
            lastTickCount = 0;
            for (RippleOffsetSegment seg : strokeAlphaSegments) {
                // Using <= here, unlike the radius loop, keeps remainingDuration at least 1, so
                // the integer division in RippleOffsetSegment.computeOffset never divides by zero.
                if (seg.duration + lastTickCount <= currentTickCount) {
                    lastTickCount += seg.duration;
                    continue;
                }
                int currentAlphaValue = strokePaint.getAlpha();
                // Each step is about 1/remaining of the gap to baseValue, truncated. Example: ring
                // 0 at alpha 0 with remaining 20 and base 153 gets speed (0 - 153) / 20 = -7, so
                // offset 7; at remaining 1 the step equals the whole gap, so alpha lands on 153
                // exactly.
                int offset = (int)seg.computeOffset(lastTickCount + seg.duration - currentTickCount, currentAlphaValue);
                // Clamped to 0..255 because Paint alpha is a single byte.
                if (currentAlphaValue + offset > 255) {
                    strokePaint.setAlpha(255);
                } else if (currentAlphaValue + offset < 0) {
                    strokePaint.setAlpha(0);
                } else {
                    strokePaint.setAlpha(currentAlphaValue + offset);
                }
                break;
            }

            // The radius is tracked in pixels and converted to meters at the current zoom and the
            // centre's latitude, so the ring keeps its on-screen size as the map zooms.
            circle.setRadius(radiusScale * radius * metersPerPixel(center.latitude, zoom));
            // getColor carries the alpha set just above; this call is how the fade reaches the
            // map.
            circle.setStrokeColor(strokePaint.getColor());
            
            // 填充部分
            if (fillPaint == null || fillAlphaSegments == null) {
                return;
            }
            //调整填充透明度 
            lastTickCount = 0;
            for (RippleOffsetSegment seg : fillAlphaSegments) {
                if (seg.duration + lastTickCount <= currentTickCount) {
                    lastTickCount += seg.duration;
                    continue;
                }
                int currentAlphaValue = fillPaint.getAlpha();
                int offset = (int)seg.computeOffset(lastTickCount + seg.duration - currentTickCount, currentAlphaValue);
                if (currentAlphaValue + offset > 255) {
                    fillPaint.setAlpha(255);
                } else if (currentAlphaValue + offset < 0) {
                    fillPaint.setAlpha(0);
                } else {
                    fillPaint.setAlpha(currentAlphaValue + offset);
                }
                break;
            }
            circle.setFillColor(fillPaint.getColor());
        }

        private Paint strokePaint;
        private Paint fillPaint;
        /**
         * Current radius in screen pixels, not meters; reset sets it to 0 at the start of each
         * cycle.
         */
        private float radius;
        private float minRadius;
        private float maxRadius;
        /**
         * Durations are in ticks; the list is walked in order and its durations are summed to
         * locate tickCount.
         */
        private List<RippleSegment> radiusSegments;
        private List<RippleOffsetSegment> strokeAlphaSegments;
        private List<RippleOffsetSegment> fillAlphaSegments;
        private Circle circle;

        /**
         * Only the radius needs resetting, because every alpha table already ends at 0.
         */
        private void reset() {
            radius = 0;
        }
    }

    /**
     * One piece of a motion curve whose position after s ticks is acceleration·s²/2 + speed·s; the
     * value moves each tick by the difference between two neighbouring positions.
     */
    private class RippleSegment {
        /** 持续时间 */
        protected int duration;

        /** 加速度 */
        protected float acceleration;

        /** 速度 */
        protected float speed;
        
        /** 缩放百分比，1为正，-1为负 */
        protected int scale = 1;

        /**
         * 计算第 remainingDuration 步与前一步之间的偏移量
         */
        protected float computeOffset(int remainingDuration, float currentValue) {
            // For remainingDuration r, the step is pos(r) - pos(r - 1) = acceleration·(2r - 1)/2 +
            // speed.
            float step = remainingDuration;
            float previousStep = remainingDuration - 1;
            float result = (step * (acceleration * step) / 2 + speed * step)
                    - (previousStep * (acceleration * previousStep) / 2 + speed * previousStep);
            // scale flips the direction of the step; RippleOffsetSegment tables use -1.
            return result * scale;
        }
    }
    
    /**
     * Steers a value toward baseValue by recomputing speed from the current value on every call,
     * so the step shrinks and the value lands on the target at the segment's last tick.
     */
    private class RippleOffsetSegment extends RippleSegment {
        /** 基准值 */
        private int baseValue;

        @Override
        protected float computeOffset(int remainingDuration, float currentValue) {
            // This is integer division, truncated toward zero, and acceleration stays 0. The base
            // method therefore returns exactly speed, which scale -1 turns into a step of
            // (baseValue - current) / remaining.
            speed = ((int) currentValue - baseValue) / remainingDuration;
            return super.computeOffset(remainingDuration, currentValue);
        }
    }

    /**
     * Callers must register this with their MapController for zoom to follow the camera; until
     * then, the zoom read in startAnimation is used.
     */
    public MapController.CameraChangeListener getCameraListener() {
        return cameraListener;
    }
}
