/*
 * Keeps ViewPager's horizontal paging and makes it appear vertical. The page transformer cancels
 * each page's horizontal offset and replaces it with a vertical one. swapXY maps a touch's
 * vertical position onto the horizontal axis, so an upward swipe reads to the pager as a leftward
 * one.
 */
package com.didi.one.login.verticalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages move up and down: each page is shifted back horizontally and moved
 * vertically, and touches are turned by 90 degrees before the pager sees them.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is the page's offset in page widths, so -position times width cancels
                // the horizontal scroll; the next page, at position 1, is shifted back one width
                // and placed one height below.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Scaling rather than swapping raw values keeps coordinates inside a non-square view:
            // on 1080x1920, y 960 becomes x 540.
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The second swapXY inverts the first, so when the pager does not intercept, the children
        // receive the event with its original coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not swapped back, since the pager itself consumes this event.
        return super.onTouchEvent(swapXY(ev));
    }
}
