package com.melnodex.module.ui.container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.module.ui.order.VipStepFragment;

/**
 * The 10 steps of its VIP pager screen. Each step reports the type codes its host switches on:
 * done moves to the next step, back to the one before (or closes the screen).
 */
public final class DHFPagerAdapterTen extends FragmentPagerAdapter {
	public DHFPagerAdapterTen(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:
			return VipStepFragment.newInstance("Car type", 2, 2);
		case 1:
			return VipStepFragment.newInstance("Route", 3, 3);
		case 2:
			return VipStepFragment.newInstance("Time", 4, 4);
		case 3:
			return VipStepFragment.newInstance("Passenger", 5, 5);
		case 4:
			return VipStepFragment.newInstance("Price", 6, 6);
		case 5:
			return VipStepFragment.newInstance("Confirm order", 7, 100);
		case 6:
			return VipStepFragment.newInstance("Waiting", 16, 8);
		case 7:
			return VipStepFragment.newInstance("Driver", 8, 13);
		case 8:
			return VipStepFragment.newInstance("Trip", 510, 13);
		case 9:
			return VipStepFragment.newInstance("Rating", 15, 15);
		default:
			return null;
		}
	}

	public Fragment getFragment(ViewPager pager, int position) {
		return (Fragment) instantiateItem(pager, position);
	}

	@Override
	public int getCount() {
		return 10;
	}
}
