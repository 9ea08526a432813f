package com.melnodex.module.ui.container;

import android.support.v4.app.FragmentManager;

import com.melnodex.module.ui.order.VipDriverFragment;
import com.melnodex.module.ui.order.VipOrderFragment;
import com.melnodex.module.ui.order.VipRatingFragment;
import com.melnodex.module.ui.order.VipTripFragment;

/**
 * The 4 steps of its VIP pager screen. Each step reports the type codes its host switches on:
 * done moves to the next step, back to the one before (or closes the screen).
 */
public final class DHFPagerAdapterFour extends DHFPagerAdapterTen {
	public DHFPagerAdapterFour(FragmentManager fm) {
		super(fm, new Object[][] {
			{ VipOrderFragment.class, "订单", 6, 6 },
			{ VipDriverFragment.class, "司机", 7, 100 },
			{ VipTripFragment.class, "行程", 9, 100 },
			{ VipRatingFragment.class, "评价", 9, 7 },
		});
	}
}
