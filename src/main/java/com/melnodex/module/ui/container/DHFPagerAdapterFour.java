package com.melnodex.module.ui.container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.module.ui.order.VipStepFragment;

/**
 * The 4 steps of its VIP pager screen. Each step reports the type codes its host switches on:
 * done moves to the next step, back to the one before (or closes the screen).
 */
public final class DHFPagerAdapterFour extends FragmentPagerAdapter {
	public DHFPagerAdapterFour(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:
			return VipStepFragment.newInstance("Order", 6, 6);
		case 1:
			return VipStepFragment.newInstance("Driver", 7, 100);
		case 2:
			return VipStepFragment.newInstance("Trip", 9, 100);
		case 3:
			return VipStepFragment.newInstance("Rating", 9, 7);
		default:
			return null;
		}
	}

	public Fragment getFragment(ViewPager pager, int position) {
		return (Fragment) instantiateItem(pager, position);
	}

	@Override
	public int getCount() {
		return 4;
	}
}
