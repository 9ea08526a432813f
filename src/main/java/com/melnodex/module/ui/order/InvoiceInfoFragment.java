package com.melnodex.module.ui.order;

import com.melnodex.module.ui.base.BaseFragment;

/** VIP pager page "Invoice details" (type 302). */
public class InvoiceInfoFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 302;
	}

	@Override
	protected String getTitle() {
		return "Invoice details";
	}
}
