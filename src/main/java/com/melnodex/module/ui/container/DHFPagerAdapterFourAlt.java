package com.melnodex.module.ui.container;

import android.support.v4.app.FragmentManager;

import com.melnodex.module.ui.order.VipDriverFragment;
import com.melnodex.module.ui.order.VipOrderFragment;
import com.melnodex.module.ui.order.VipTodoOrdersFragment;
import com.melnodex.module.ui.order.VipTripFragment;

/**
 * The 4 steps of its VIP pager screen. Each step reports the type codes its host switches on:
 * done moves to the next step, back to the one before (or closes the screen).
 */
public final class DHFPagerAdapterFourAlt extends DHFPagerAdapterTen {
	public DHFPagerAdapterFourAlt(FragmentManager fm) {
		super(fm, new Object[][] {
			{ VipTodoOrdersFragment.class, "未完成订单", 8, 15 },
			{ VipOrderFragment.class, "订单", 9, 7 },
			{ VipDriverFragment.class, "司机", 7, 8 },
			{ VipTripFragment.class, "行程", 15, 13 },
		});
	}
}
