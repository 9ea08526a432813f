package com.melnodex.module.ui.order;

import com.melnodex.module.ui.base.BaseFragment;

/** VIP pager page "Recharge by WeChat" (type 102). */
public class WeChatRechargeFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 102;
	}

	@Override
	protected String getTitle() {
		return "Recharge by WeChat";
	}
}
