package com.melnodex.passenger.ui.fragments.usercenter.balance;

import com.melnodex.passenger.ui.container.usercenter.balance.BalanceFragment;

/**
 * The order screens' name for the balance screen, {@link BalanceFragment}.
 */
public class FragmentBalance extends BalanceFragment {
	public static final String FRAGMENT_TAG = FragmentBalance.class.getSimpleName();

	public static FragmentBalance newInstance() {
		return new FragmentBalance();
	}
}
