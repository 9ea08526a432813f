/*
 * Passes touch swipes, touch interception and key-driven paging to ViewPager only while
 * pagingEnabled is true. Otherwise each handler returns false, so the pages change only through
 * code such as setCurrentItem.
 */
package com.melnodex.passenger.ui.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    /**
     * This starts false, and nothing in this class changes it.
     */
    private boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return this.pagingEnabled ? super.executeKeyEvent(event) : false;
    }
}
