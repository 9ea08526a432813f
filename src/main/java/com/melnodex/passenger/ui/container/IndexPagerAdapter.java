/*
 * Serves the page views that FragmentIndex keeps in pageGroups to a ViewPager, using each view
 * itself as the page key, so the page count always equals that list's size.
 */
package com.melnodex.passenger.ui.container;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of cards below the home card, three cards a page.
 */
final class IndexPagerAdapter extends PagerAdapter {
    private final FragmentIndex index;

    IndexPagerAdapter(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public int getCount() {
        return index.pageGroups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = index.pageGroups.get(position);
        // A view can have only one parent, so a page still attached elsewhere is detached first;
        // addView would otherwise throw.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild all pages on every notifyDataSetChanged.
        return POSITION_NONE;
    }
}
