/*
 * Draws five dots and lights one at a time, advancing every 300 ms through a Runnable posted on
 * the view itself. onVisibilityChanged starts the cycle when the view becomes shown and cancels it
 * otherwise, onDetachedFromWindow cancels it, and the Runnable re-posts itself only while visible
 * and attached, so the loop runs just while the view is on screen.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Waiting indicator of the no-password screen: a row of dots, one lit at a time, moving on while
 * the view is shown.
 */
public class RatingProgressView extends View {

    private static final int DOTS = 5;
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last dot: with 5 dots, index 4 becomes 0.
            current = (current + 1) % DOTS;
            invalidate();
            // Without this check a hidden or detached view would keep posting itself forever.
            if (getVisibility() == VISIBLE && getWindowToken() != null) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public RatingProgressView(Context context) {
        super(context);
    }

    public RatingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // Each dot gets an equal cell: width 200 and height 60 give cells of 40, radius min(40,
        // 60) / 4 = 10, and centres at 20, 60, 100, 140, 180.
        float gap = w / (float) DOTS;
        float r = Math.min(gap, h) / 4f;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == current ? Color.parseColor("#FC9153") : Color.parseColor("#DDDDDD"));
            canvas.drawCircle(gap * i + gap / 2f, h / 2f, r, paint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Removing first keeps repeated visibility changes from queuing several steps at once,
        // which would make the dots jump faster.
        removeCallbacks(step);
        // visibility belongs to changedView, which may be an ancestor, so the view's own
        // visibility is checked too.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            postDelayed(step, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
