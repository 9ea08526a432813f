package com.melnodex.module.ui.order;

import com.melnodex.module.ui.base.BaseFragment;

/** VIP pager page "Order detail" (type 12). */
public class PreviousOrderDetailFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 12;
	}

	@Override
	protected String getTitle() {
		return "Order detail";
	}

	@Override
	protected int getBackType() {
		return 12;
	}
}
