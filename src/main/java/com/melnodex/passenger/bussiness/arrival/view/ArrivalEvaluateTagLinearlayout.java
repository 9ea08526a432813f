/*
 * Watches touches on their way to the children to detect a quick downward swipe, which it reports
 * through FlingListener while children keep receiving the other events. Only onFlingDown is ever
 * called here; the other three callbacks are never invoked by this class.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.melnodex.passenger.lib.utils.ScreenUtil;

public class ArrivalEvaluateTagLinearlayout extends LinearLayout {

    /**
     * The down position and time are recorded on ACTION_DOWN and read on the following ACTION_UP.
     */
    private float downY = 0;
    private float downX = 0;
    private long downTime = 0;
    private FlingListener flingListener;

    public ArrivalEvaluateTagLinearlayout(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public interface FlingListener {
        void onFlingLeft(MotionEvent e1);

        void onFlingRight(MotionEvent e2);

        void onFlingUp(MotionEvent e1);

        void onFlingDown(MotionEvent e2);
    }

    /**
     * Overriding dispatchTouchEvent sees every event before the children do, without intercepting
     * the gesture from them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downX = ev.getX();
            downTime = System.currentTimeMillis();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            long du = System.currentTimeMillis() - downTime;
            float disY = ev.getY() - downY;
            float disX = ev.getX() - downX;
            // 手势识别
            if (Math.abs(disY) > 4 * Math.abs(disX)
                    && Math.abs(disX) < ScreenUtil.dip2px(10)) {
                // The swipe must also last under 200 ms and move down by more than 18dp; upward or
                // slower swipes fall through as normal events.
                if (du < 200 && disY > ScreenUtil.dip2px(18)
                        && flingListener != null) {
                    flingListener.onFlingDown(ev);
                    // The UP is replaced by a CANCEL, so children drop their pressed state and a
                    // click under the swipe does not fire. This happens only when a listener is set.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
            }
        }
        // All other events, including up events that fail the swipe test, reach the children
        // unchanged.
        return super.dispatchTouchEvent(ev);
    }

}
