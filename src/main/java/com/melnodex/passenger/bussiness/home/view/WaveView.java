/*
 * Draws a filled disc of initialRadius at the view's center and, once started, concentric rings
 * that grow from that radius toward maxRadius while fading. start() kicks off a self-reposting
 * runnable that tries to add a ring every spawnInterval ms. spawnRipple caps the count at two and
 * then pauses. onDraw drops rings older than duration and keeps redrawing every 12 ms while any
 * remain. Touches go through a GestureDetector, and a fling that starts inside the disc fires the
 * view's click listener.
 */
package com.melnodex.passenger.bussiness.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.next.psnger.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 呼吸效果波纹
 */

public class WaveView extends View {
    private float initialRadius;
    private float maxRadius;
    private boolean maxRadiusSet;

    private long duration = 3000;
    private boolean running;

    private int spawnInterval = 1000;
    private int spawnTimeout = 4000;
    private long lastSpawnTime;

    private List<Ripple> ripples = new ArrayList<>();
    private Interpolator interpolator = new DecelerateInterpolator();
    private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float maxRadiusRate = 0.85f;

    public WaveView(Context context) {
        super(context);

        setOnTouchListener(touchListener);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(touchListener);
    }

    public void setStyle(Paint.Style style) {
        ripplePaint.setStyle(style);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The default max radius is the rate times half the shorter side, so 200 by 300 at 0.85
        // gives 85. A rate set later applies only at the next size change, and setMaxRadius turns
        // this off.
        if (!maxRadiusSet) {
            maxRadius = (Math.min(w, h) * maxRadiusRate) / 2.0f;
        }
    }

    /**
     * 设置波纹最大半径
     *
     * @param maxRadiusRate
     */
    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    /**
     * 设置波纹颜色
     *
     * @param color
     */
    public void setColor(int color) {
        ripplePaint.setColor(color);
    }

    /**
     * 开始执行
     */
    public void start() {
        // The guard keeps a second start() from launching another runnable chain.
        if (!running) {
            running = true;
            spawnRunnable.run();
        }
    }

    /**
     * 停止执行
     */
    public void stop() {
        // Stops only new rings: the posted runnable sees running is false and stops reposting,
        // while existing rings play out.
        running = false;
    }

    /**
     * 重置
     */
    public void reset() {
        running = false;
        ripples.clear();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        // Sizes the view as a square of the smaller spec size, so 400 by 300 becomes 300 by 300.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);

        if (size > h) {
            size = h;
        }

        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Ripple> iterator = ripples.iterator();

        //绘制背景圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, initialRadius, backgroundPaint);

       //绘制波纹
        while (iterator.hasNext()) {
            Ripple ripple = iterator.next();

            float radius = ripple.getRadius();

            // A ring lives for duration ms of wall-clock time. Expired rings are removed while
            // iterating, so removal happens only when a frame is drawn.
            if ((System.currentTimeMillis() - ripple.startTime) < duration) {
                ripplePaint.setAlpha(ripple.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, ripplePaint);
            } else {
                iterator.remove();
            }
        }

        // Keeps animating in roughly 12 ms frames until the list empties; the invalidate in
        // spawnRipple restarts drawing.
        if (ripples.size() > 0) {
            postInvalidateDelayed(12);
        }
    }

    /**
     * 设置驶入半径
     *
     * @param radius
     */
    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    /**
     * 在设置波纹执行时间　　(默认:3秒)
     *
     * @param duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 在设置波纹最大半径
     *
     * @param maxRadius
     */
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    /**
     * 设置波纹的速度(默认:1秒)
     *
     * @param rippleDelay
     */
    public void setSpeed(int rippleDelay) {
        this.spawnInterval = rippleDelay;
    }

    /**
     * Set when a spawn is refused at two rings. While it is set, spawning waits until spawnTimeout
     * ms have passed since the last spawn.
     */
    private boolean capped = false;

    private void spawnRipple() {
        long now = System.currentTimeMillis();

        // With the defaults (interval 1000, timeout 4000, duration 3000) and frames drawing, rings
        // spawn at about 0 and 1000 ms. At 2000 both are alive, so capped is set. At 3000 and 4000
        // spawning is refused as capped. At 5000, 4000 ms have passed, so the pair repeats at 5000
        // and 6000.
        if (ripples.size() >= 2) {
            capped = true;
            return;
        } else if (now - lastSpawnTime < spawnInterval) {
            return;
        } else if (now - lastSpawnTime >= spawnTimeout) {
            capped = false;
        } else if (capped) {
            return;
        } else {
            capped = false;
        }

        Ripple ripple = new Ripple();
        ripples.add(ripple);
        invalidate();
        lastSpawnTime = now;
    }

    /**
     * 设置指定的插补器
     *
     * @param insterpolator
     */
    public void setInterpolator(Interpolator insterpolator) {
        this.interpolator = insterpolator;
        // A null interpolator falls back to linear, so getAlpha always has a curve to call.
        if (null == this.interpolator) {
            this.interpolator = new LinearInterpolator();
        }
    }

    /**
     * 设置背景
     *
     * @param color
     */
    @Override
    public void setBackgroundColor(int color) {
        if (backgroundPaint == null) return;
        backgroundPaint.setColor(color);
        invalidate();
    }

    private class Ripple {
        private long startTime;

        Ripple() {
            startTime = System.currentTimeMillis();
        }

        int getAlpha() {
            // Progress of the ring, from 0 at initialRadius to 1 at maxRadius, which equals the
            // elapsed fraction of duration.
            float normalTime = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            float normalAlpha = interpolator.getInterpolation(normalTime) > 1f ? 1f : interpolator.getInterpolation(normalTime);
            // Floors the fade at 0.6, so alpha stays at 255 - 0.6*255 = 102 until the interpolated
            // progress passes 0.6 and then falls to 0. With the default decelerate curve
            // 1-(1-t)^2, that happens near t = 0.37.
            normalAlpha = normalAlpha < 0.6f ? 0.6f : normalAlpha;
            return (int) (255 - (normalAlpha * 255));
        }

        float getRadius() {
            // Grows linearly with age, so a ring from 40 to 85 over 3000 ms has radius 62.5 at
            // 1500 ms.
            return initialRadius + (maxRadius - initialRadius)
                    * (System.currentTimeMillis() - startTime) * 1.0f / duration;
        }
    }

    private Runnable spawnRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every spawnInterval ms; the chain ends at the first run after running
            // turns false.
            if (running) {
                spawnRipple();
                postDelayed(spawnRunnable, spawnInterval);
            }
        }
    };

    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener());

    View.OnTouchListener touchListener = new OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };
    // 继承自SimpleOnGestureListener的监听类
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only a fling whose first touch lies inside the disc counts as a click; plain taps
            // never call the click listener here.
            if (!isOutsideRadius(e1)) {
                LogUtil.d("onFling");
                WaveView.this.callOnClick();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Reports a tap outside the disc as handled and a tap inside as not handled.
            return isOutsideRadius(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击的第二下Touch down时触发
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // 双击的第二下Touch down和up都触发
            return true;
        }
    }

    private boolean isOutsideRadius(MotionEvent e) {
        float eX = e.getX();
        float eY = e.getY();
        float x = getMeasuredWidth() / 2;
        float y = getMeasuredHeight() / 2;
        double r = Math.pow(Math.pow(eX - x, 2) + Math.pow(eY - y, 2), 0.5);
        LogUtil.d("x:" + eX + " y:" + eY + " w:" + x + " h:" + y + " r:" + r);

        // Compares the Euclidean distance from the center with initialRadius. For example, center
        // (150,150) and touch (180,190) give 50, which is outside a 40 radius.
        return r > initialRadius;
    }
}
