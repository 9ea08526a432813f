package com.melnodex.module.ui.order;

import com.melnodex.module.ui.base.BaseFragment;

/** VIP pager page "Bind the card" (type 202). */
public class CardBindFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 202;
	}

	@Override
	protected String getTitle() {
		return "Bind the card";
	}
}
