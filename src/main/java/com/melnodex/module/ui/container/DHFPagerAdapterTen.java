package com.melnodex.module.ui.container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.module.ui.order.VipCarTypeFragment;
import com.melnodex.module.ui.order.VipConfirmFragment;
import com.melnodex.module.ui.order.VipDriverFragment;
import com.melnodex.module.ui.order.VipPassengerFragment;
import com.melnodex.module.ui.order.VipPriceFragment;
import com.melnodex.module.ui.order.VipRatingFragment;
import com.melnodex.module.ui.order.VipRouteFragment;
import com.melnodex.module.ui.order.VipStepFragment;
import com.melnodex.module.ui.order.VipTimeFragment;
import com.melnodex.module.ui.order.VipTripFragment;
import com.melnodex.module.ui.order.VipWaitingFragment;

/**
 * The 10 steps of its VIP pager screen. Each step reports the type codes its host switches on:
 * done moves to the next step, back to the one before (or closes the screen). The shorter VIP
 * pagers (DHFPagerAdapterFour, DHFPagerAdapterFourAlt) are this adapter with their own steps.
 */
public class DHFPagerAdapterTen extends FragmentPagerAdapter {
	/** Per step: { page, title, type, back type }. */
	private final Object[][] steps;

	public DHFPagerAdapterTen(FragmentManager fm) {
		// the types as its host (DHFVipActivity) moves on: 2 -> 3 -> 4 -> 5 -> 6 -> 7 (order placed) ->
		// waiting reports 7 (a driver chosen) -> 16 -> 510 -> rating, then 15 (the account)
		this(fm, new Object[][] {
			{ VipCarTypeFragment.class, "选择车型", 2, 2 },
			{ VipRouteFragment.class, "行程", 3, 3 },
			{ VipTimeFragment.class, "用车时间", 4, 4 },
			{ VipPassengerFragment.class, "乘车人", 5, 5 },
			{ VipPriceFragment.class, "预估价格", 6, 6 },
			{ VipConfirmFragment.class, "确认订单", 7, 100 },
			{ VipWaitingFragment.class, "等待司机接单", 7, 8 },
			{ VipDriverFragment.class, "司机", 16, 13 },
			{ VipTripFragment.class, "行程中", 510, 13 },
			{ VipRatingFragment.class, "评价", 15, 15 },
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
		@SuppressWarnings("unchecked")
		Class<? extends VipStepFragment> page = (Class<? extends VipStepFragment>) steps[i][0];
		return VipStepFragment.newInstance(page, (String) steps[i][1], (Integer) steps[i][2], (Integer) steps[i][3]);
	}

	public Fragment getFragment(ViewPager pager, int position) {
		return (Fragment) instantiateItem(pager, position);
	}

	@Override
	public int getCount() {
		return steps.length;
	}
}
