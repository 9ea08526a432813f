package com.melnodex.module.ui.order;

import com.melnodex.module.ui.base.BaseFragment;

/** VIP pager page "SMS verification" (type 203). */
public class SmsVerifyFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 203;
	}

	@Override
	protected String getTitle() {
		return "SMS verification";
	}
}
