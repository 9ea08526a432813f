/*
 * Gives a ViewPager three fixed recharge pages: the main page at 0, WeChat at 1 and Alipay at 2.
 * getItem creates a fragment for a position, and getFragment returns the one the pager already
 * holds.
 */
package com.melnodex.module.ui.container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.module.ui.order.RechargeMainFragment;
import com.melnodex.module.ui.order.WeChatRechargeFragment;
import com.melnodex.module.ui.order.AlipayRechargeFragment;

public final class ServiceTabPagerAdapter extends FragmentPagerAdapter
{
	public ServiceTabPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int i)
	{
		// Positions outside 0 to 2 leave this null; getCount returns 3, which keeps the pager in
		// range.
		Fragment fragment = null;
		switch (i)
		{
		case 0:
			fragment = new RechargeMainFragment();
			break;
		case 1:
			fragment = new WeChatRechargeFragment();
			break; 
		case 2:
			fragment = new AlipayRechargeFragment();
			break; 
		}
		return fragment;
	}

	public Fragment getFragment(ViewPager pager, int position)
	{
		// instantiateItem returns the existing fragment for this position, or creates one through
		// getItem when none is held, so callers get the attached page.
		return (Fragment) instantiateItem(pager, position);
	}

	@Override
	public int getCount()
	{
		return 3;
	}
}
