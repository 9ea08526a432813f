/*
 * Keeps the page indicator in step with the card pager by storing the selected page number as the
 * indicator's tag.
 */
package com.melnodex.passenger.ui.container;

import android.support.v4.view.ViewPager;

/**
 * Marks the page indicator's current dot as the passenger turns the card pages.
 */
final class IndexPageChangeListener implements ViewPager.OnPageChangeListener {
    private final FragmentIndex index;

    IndexPageChangeListener(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting page 2 tags the indicator with 2; invalidate then schedules a redraw so it is
        // drawn again after the tag changes.
        index.pageIndicator.setTag(position);
        index.pageIndicator.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
