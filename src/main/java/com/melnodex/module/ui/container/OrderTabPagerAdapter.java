/*
 * Gives a ViewPager three fixed order pages: history at 0, previous order detail at 1 and order
 * detail at 2. getItem builds a fragment for a position, and getFragment returns the one already
 * held.
 */
package com.melnodex.module.ui.container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.module.ui.order.HistoryOrderFragment;
import com.melnodex.module.ui.order.PreviousOrderDetailFragment;
import com.melnodex.module.ui.order.OrderDetailFragment;

public final class OrderTabPagerAdapter extends FragmentPagerAdapter
{
	public OrderTabPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int i)
	{
		// Any position outside 0 to 2 leaves this null; getCount returns 3, which keeps the pager
		// in range.
		Fragment fragment = null;
		switch (i)
		{
		case 0:
			fragment = new HistoryOrderFragment();
			break;
		case 1:
			fragment = new PreviousOrderDetailFragment();
			break;
		case 2:
			fragment = new OrderDetailFragment();
			break;
		}
		return fragment;
	}

	public Fragment getFragment(ViewPager pager, int position)
	{
		// instantiateItem returns the fragment the FragmentManager already holds for this
		// position, so the caller reaches the live page; getItem runs only when none exists.
		return (Fragment) instantiateItem(pager, position);
	}

	@Override
	public int getCount()
	{
		return 3;
	}
}
