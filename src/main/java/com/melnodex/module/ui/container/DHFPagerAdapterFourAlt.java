package com.melnodex.module.ui.container;

import android.support.v4.app.FragmentManager;

/**
 * The 4 steps of its VIP pager screen. Each step reports the type codes its host switches on:
 * done moves to the next step, back to the one before (or closes the screen).
 */
public final class DHFPagerAdapterFourAlt extends DHFPagerAdapterTen {
	public DHFPagerAdapterFourAlt(FragmentManager fm) {
		super(fm, new Object[][] {
			{ "Unfinished orders", 8, 15 },
			{ "Order", 9, 7 },
			{ "Driver", 7, 8 },
			{ "Trip", 15, 13 },
		});
	}
}
