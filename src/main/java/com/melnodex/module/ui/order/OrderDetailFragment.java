package com.melnodex.module.ui.order;

import com.melnodex.module.ui.base.BaseFragment;

/** VIP pager page "Order bill" (type 13). */
public class OrderDetailFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 13;
	}

	@Override
	protected String getTitle() {
		return "Order bill";
	}

	@Override
	protected int getBackType() {
		return 13;
	}
}
