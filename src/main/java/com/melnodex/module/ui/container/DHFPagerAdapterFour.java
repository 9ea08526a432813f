package com.melnodex.module.ui.container;

import android.support.v4.app.FragmentManager;

/**
 * The 4 steps of its VIP pager screen. Each step reports the type codes its host switches on:
 * done moves to the next step, back to the one before (or closes the screen).
 */
public final class DHFPagerAdapterFour extends DHFPagerAdapterTen {
	public DHFPagerAdapterFour(FragmentManager fm) {
		super(fm, new Object[][] {
			{ "Order", 6, 6 },
			{ "Driver", 7, 100 },
			{ "Trip", 9, 100 },
			{ "Rating", 9, 7 },
		});
	}
}
