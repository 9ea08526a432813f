package com.melnodex.module.ui.container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.module.ui.order.VipStepFragment;

/**
 * The 10 steps of its VIP pager screen. Each step reports the type codes its host switches on:
 * done moves to the next step, back to the one before (or closes the screen). The shorter VIP
 * pagers (DHFPagerAdapterFour, DHFPagerAdapterFourAlt) are this adapter with their own steps.
 */
public class DHFPagerAdapterTen extends FragmentPagerAdapter {
	/** Per step: { title, type, back type }. */
	private final Object[][] steps;

	public DHFPagerAdapterTen(FragmentManager fm) {
		this(fm, new Object[][] {
			{ "Car type", 2, 2 },
			{ "Route", 3, 3 },
			{ "Time", 4, 4 },
			{ "Passenger", 5, 5 },
			{ "Price", 6, 6 },
			{ "Confirm order", 7, 100 },
			{ "Waiting", 16, 8 },
			{ "Driver", 8, 13 },
			{ "Trip", 510, 13 },
			{ "Rating", 15, 15 },
		});
	}

	DHFPagerAdapterTen(FragmentManager fm, Object[][] steps) {
		super(fm);
		this.steps = steps;
	}

	@Override
	public Fragment getItem(int i) {
		if (i < 0 || i >= steps.length) {
			return null;
		}
		return VipStepFragment.newInstance((String) steps[i][0], (Integer) steps[i][1], (Integer) steps[i][2]);
	}

	public Fragment getFragment(ViewPager pager, int position) {
		return (Fragment) instantiateItem(pager, position);
	}

	@Override
	public int getCount() {
		return steps.length;
	}
}
