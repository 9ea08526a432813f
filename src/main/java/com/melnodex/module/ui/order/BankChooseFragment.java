package com.melnodex.module.ui.order;

import com.melnodex.module.ui.base.BaseFragment;

/** VIP pager page "Choose a bank" (type 201). */
public class BankChooseFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 201;
	}

	@Override
	protected String getTitle() {
		return "Choose a bank";
	}
}
