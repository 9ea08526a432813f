/*
 * Gives a ViewPager four fixed card-binding pages in order: bank choice, card bind, SMS
 * verification and bind success. getItem builds a fragment for a position, and getFragment fetches
 * the one the pager already holds.
 */
package com.melnodex.module.ui.container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.module.ui.order.BankChooseFragment;
import com.melnodex.module.ui.order.BindSuccessFragment;
import com.melnodex.module.ui.order.CardBindFragment;
import com.melnodex.module.ui.order.SmsVerifyFragment;

public final class MainTabPagerAdapter extends FragmentPagerAdapter
{
	public MainTabPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int i)
	{
		// Positions outside 0 to 3 leave this null; getCount returns 4, which keeps the pager in
		// range.
		Fragment fragment = null;
		switch (i)
		{
		case 0:
			fragment = new BankChooseFragment();
			break;
		case 1:
			fragment = new CardBindFragment();
			break;
		case 2:
			fragment = new SmsVerifyFragment();
			break;
		case 3:
			fragment = new BindSuccessFragment();
			break;
		}
		return fragment;
	}

	public Fragment getFragment(ViewPager pager, int position)
	{
		// instantiateItem returns the fragment the FragmentManager already holds for this position
		// and calls getItem only when none exists, so callers reach the attached page.
		return (Fragment) instantiateItem(pager, position);
	}

	@Override
	public int getCount()
	{
		return 4;
	}
}
