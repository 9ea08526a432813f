package com.melnodex.module.ui.order;

import com.melnodex.module.ui.base.BaseFragment;

/** VIP pager page "Card bound" (type 204). */
public class BindSuccessFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 204;
	}

	@Override
	protected String getTitle() {
		return "Card bound";
	}
}
