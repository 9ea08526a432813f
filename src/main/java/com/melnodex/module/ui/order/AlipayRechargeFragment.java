package com.melnodex.module.ui.order;

import com.melnodex.module.ui.base.BaseFragment;

/** VIP pager page "Recharge by Alipay" (type 103). */
public class AlipayRechargeFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 103;
	}

	@Override
	protected String getTitle() {
		return "Recharge by Alipay";
	}
}
