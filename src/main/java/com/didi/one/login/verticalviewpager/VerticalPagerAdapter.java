package com.didi.one.login.verticalviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter of a VerticalViewPager: the same contract as a PagerAdapter.
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
