/*
 * A ViewPager that pushes its pages along the camera's z axis through static child
 * transformations, with the depth following a sine curve. At the first or last page, while the
 * flipper reports ready, the depth comes from the flipper's offset; otherwise it comes from
 * scrollOffset. The touch methods track one active pointer, and at an edge page with no scroll
 * under way onTouchEvent turns the drag into a flipper offset, withholding those moves from
 * ViewPager. Listeners set by callers are only stored in pageListener; the one registered with
 * ViewPager is a PageChangeHandler built on this pager.
 */
package com.quarevio.require;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Transformation;

import com.melnodex.passenger.R;

public class NemesisViewPager3D extends ViewPager {
    private final Flipper flipper = new Flipper(this);
    private final Camera camera = new Camera();
    private final int touchSlop;
    float scrollOffset;
    /**
     * Package-visible and not assigned in this class; it counts as an edge when it equals 0 or the
     * adapter's last index.
     */
    int edgeState;
    Rect visibleRect = new Rect();
    int duration;
    ViewPager.OnPageChangeListener pageListener;
    private int rotationAmplitude;
    private int depthAmplitude;
    private int activePointerId;
    private float lastTouchX;
    int pendingPosition;

    public NemesisViewPager3D(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, getChildStaticTransformation would not be consulted when children are
        // drawn.
        setStaticTransformationsEnabled(true);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        // Calls super directly because this class's own override only stores the listener.
        super.setOnPageChangeListener(new PageChangeHandler(this));

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NemesisViewPager3D);
        // Styleable entries 2, 3 and 4 default to 100, 150 and 400. rotationAmplitude scales the
        // scroll-driven depth and depthAmplitude the flip-driven depth.
        rotationAmplitude = a.getInt(2, 100);
        depthAmplitude = a.getInt(3, 150);
        duration = a.getInt(4, 400);
        a.recycle();
    }

    // Redraws every child that is at least partly visible, then the pager itself
    void invalidateVisibleChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLocalVisibleRect(visibleRect);
            // A child scrolled fully out of view has an empty visible rect, so it is not redrawn.
            if (visibleRect.width() * visibleRect.height() > 0) {
                child.invalidate();
            }
        }
        invalidate();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Before layout a child has no width, and returning false draws it untransformed.
        if (child.getWidth() == 0) {
            return false;
        }

        final boolean edge = (edgeState == 0 || edgeState == getAdapter().getCount() - 1);

        // Every child gets the same matrix, built from pager-wide values rather than from the
        // child's own position.
        if (flipper.isReady() && edge) {
            final float centerX = getWidth() / 2;
            final int centerY = getHeight() / 2;
            t.getMatrix().reset();
            // Depth peaks mid-flip: with the default 150, an offset of ±0.5 gives
            // 150*sin(π/2)=150, while 0 or ±1 gives 0.
            float depthOffset = (float) (depthAmplitude * Math.sin(Math.abs(flipper.getOffset()) * Math.PI));
            camera.save();
            camera.translate(0, 0, depthOffset);
            camera.getMatrix(t.getMatrix());
            camera.restore();
            // Shifting to the center before the camera matrix and back after it makes the z move
            // act around the pager's center rather than its top-left corner.
            t.getMatrix().preTranslate(-centerX, -centerY);
            t.getMatrix().postTranslate(centerX, centerY);
        } else if (scrollOffset > 0) {
            final float centerX = getWidth() / 2;
            final float centerY = getHeight() / 2;
            child.getLocalVisibleRect(visibleRect);
            // Despite the name, this is a z translation: scrollOffset 0.25 with the default 100
            // gives 100*sin(π/4)≈70.7.
            final float rotation = (float) (rotationAmplitude * Math.sin((float) (scrollOffset * Math.PI)));
            t.getMatrix().reset();
            camera.save();
            camera.translate(0, 0, rotation);
            camera.getMatrix(t.getMatrix());
            camera.restore();
            t.getMatrix().preTranslate(-centerX, -centerY);
            t.getMatrix().postTranslate(centerX, centerY);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records where a gesture starts even when ViewPager does not intercept it, so
        // onTouchEvent measures drags from the first touch.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = ev.getX();
            activePointerId = MotionEventCompat.getPointerId(ev, 0);
            break;
        case MotionEventCompat.ACTION_POINTER_DOWN:
            int index = MotionEventCompat.getActionIndex(ev);
            lastTouchX = MotionEventCompat.getX(ev, index);
            activePointerId = MotionEventCompat.getPointerId(ev, index);
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stays true when the event is withheld from ViewPager, so withheld moves still count as
        // consumed.
        boolean handled = true;
        boolean flipping = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            if (activePointerId != -1) {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, pointerIndex);
                // Positive when the finger moves left. On page 0 with width 1000 and touchSlop 16,
                // a move from x=500 to x=300 gives dx=200 and a flipper offset of
                // (200+16)/1000=0.216.
                final float dx = lastTouchX - x;
                final int w = getWidth();
                final int margin = getWidth() + getPageMargin();
                final int count = getAdapter().getCount() - 1;
                final int currentPage = getCurrentItem();
                final float leftBound = Math.max(0, (currentPage - 1) * margin);
                final float rightBound = Math.min(currentPage + 1, count) * margin;
                if (scrollOffset == 0) {
                    if (currentPage == 0) {
                        if (leftBound == 0) {
                            flipper.setOffset((dx + touchSlop) / w);
                        }
                    } else if (count == currentPage && rightBound == count * margin) {
                        flipper.setOffset((dx - touchSlop) / w);
                    }
                } else {
                    // Moves only while a scroll is under way, so at an edge with no scroll dx
                    // keeps measuring from the press point.
                    lastTouchX = x;
                }
            } else {
                // -1 means the pointer went up or was cancelled, so the flip is released.
                flipper.release();
            }
            break;
        case MotionEvent.ACTION_DOWN:
            lastTouchX = ev.getX();
            activePointerId = MotionEventCompat.getPointerId(ev, 0);
            flipping = true;
            break;
        case MotionEventCompat.ACTION_POINTER_DOWN:
            final int pointerIndex = MotionEventCompat.getActionIndex(ev);
            lastTouchX = MotionEventCompat.getX(ev, pointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
            flipping = true;
            break;
        case MotionEventCompat.ACTION_POINTER_UP:
            // Shifting the action's index bits down gives the index of the pointer that lifted.
            final int pointerId = MotionEventCompat.getPointerId(ev, (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            if (pointerId == activePointerId) {
                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                int newPointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) == 0 ? 1 : 0;
                lastTouchX = ev.getX(newPointerIndex);
                activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                flipping = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            activePointerId = -1;
            flipper.release();
            flipping = true;
            break;
        }

        // ViewPager gets the event when the flipper is not ready, or when the event started or
        // ended the gesture or changed the tracked pointer; edge-flip moves skip it.
        if (!flipper.isReady() || flipping) {
            // Either exception from ViewPager's handling is caught, and the event is then reported
            // unhandled.
            try {
                handled = super.onTouchEvent(ev);
            } catch (IllegalArgumentException ignored) {
                handled = false;
            } catch (ArrayIndexOutOfBoundsException ignored) {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }
}
