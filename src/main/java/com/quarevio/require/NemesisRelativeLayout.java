/*
 * A RelativeLayout that reports rightward drags past a threshold to a SwipeListener. The layout
 * still handles touches normally, and it claims the press whenever a listener is set.
 */
package com.quarevio.require;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NemesisRelativeLayout extends RelativeLayout {
    public NemesisRelativeLayout(Context context) {
        super(context);
    }

    public NemesisRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NemesisRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected SwipeListener listener;

    /**
     * Stays 0 until setSwipeThreshold is called, so before then any rightward move past the press
     * point counts as a swipe.
     */
    private float swipeThreshold;

    public final void setSwipeThreshold(float threshold) {
        this.swipeThreshold = threshold;
    }

    public final void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    private float downX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            final float currX = event.getX();
            // Each move is compared with the press point, not with the previous move, so onSwipe
            // can fire many times in one gesture. With threshold 50 and a press at x=20, moves to
            // x=80 and x=90 both call it, and leftward moves never do.
            if (currX - downX > swipeThreshold && listener != null) {
                listener.onSwipe();
            }
            break;
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            return super.onTouchEvent(event) || listener != null;
        default:
            break;
        }
        // The event still goes to RelativeLayout; swipe detection only claims the press so moves arrive.
        return super.onTouchEvent(event);
    }
}
