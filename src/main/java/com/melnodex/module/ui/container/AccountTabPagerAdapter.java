/*
 * Gives a ViewPager three fixed invoice pages: amount at position 0, info at 1 and record at 2.
 * getItem builds a new fragment for a position, and getFragment returns the page the pager already
 * holds.
 */
package com.melnodex.module.ui.container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.module.ui.order.InvoiceAmountFragment;
import com.melnodex.module.ui.order.InvoiceInfoFragment;
import com.melnodex.module.ui.order.InvoiceRecordFragment;

public final class AccountTabPagerAdapter extends FragmentPagerAdapter
{
	public AccountTabPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int i)
	{
		// A position outside 0 to 2 leaves this null; getCount returns 3, which keeps the pager
		// inside that range.
		Fragment fragment = null;
		switch (i)
		{
		case 0:
			fragment = new InvoiceAmountFragment();
			break;
		case 1:
			fragment = new InvoiceInfoFragment();
			break;
		case 2:
			fragment = new InvoiceRecordFragment();
			break;
 
		}
		return fragment;
	}

	public Fragment getFragment(ViewPager pager, int position)
	{
		// instantiateItem returns the fragment the FragmentManager already holds for this position
		// and calls getItem only when none exists, so the caller gets the live page rather than a
		// new copy.
		return (Fragment) instantiateItem(pager, position);
	}

	@Override
	public int getCount()
	{
		return 3;
	}
}
